/*
 * Store manager home screen: fetches merchant home data for the signed-in user and offers three
 * entries, for applying for a store, listing the user's stores and reading an operation guide.
 * onPageLoad runs loadManagerHome on a worker thread. That thread keeps the parsed model only on
 * code 100 and posts the code to processHandlerMsg, which sets the load state. The guide entry
 * opens WebViewHelperActivity with the guide URL taken from that model.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.store.StoreManagerHomeModel;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

public class StoreManagerActivity extends HHBaseDataActivity implements View.OnClickListener {

	/**
	 * Filled only when the home request returns 100; read when the guide entry is clicked.
	 */
	private StoreManagerHomeModel homeModel;
	private RelativeLayout applyLayout, userStoreLayout, operationGuideLayout;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.msm_shop_manager);
		// No load state is set here; the fetch result sets it in processHandlerMsg.
		return false;
	}

	@Override
	public void onPageLoad() {
		loadManagerHome();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.store_activity_store_manager, null);
		applyLayout = getViewByID(view, R.id.rl_sm_apply);
		userStoreLayout = getViewByID(view, R.id.rl_sm_user_store);
		operationGuideLayout = getViewByID(view, R.id.rl_sm_operation_guide);
		return view;
	}

	/**
	 * The layout needs no values filled in from the model.
	 */
	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		applyLayout.setOnClickListener(this);
		userStoreLayout.setOnClickListener(this);
		operationGuideLayout.setOnClickListener(this);
	}

	private void loadManagerHome() {
		final String userId = UserPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = ApiRequests.getMerchantHome(userId);
				int code = JsonParser.getCode(json);
				// Parsing happens only for code 100, so for other codes homeModel keeps whatever
				// value it had before.
				if (code == 100) {
					homeModel = ModelUtils.getModel(StoreManagerHomeModel.class, json);
				}
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_sm_apply: {
			Intent intent = new Intent(getPageContext(), StoreApplyActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.rl_sm_user_store: {
			Intent intent = new Intent(getPageContext(), StoreUserStoreActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.rl_sm_operation_guide: {
			Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("title", getString(R.string.sm_operation_guide));
			// The guide URL comes from the home data fetched in loadManagerHome.
			intent.putExtra("url", homeModel.getGuide_url());
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// Codes -1 and 100001 mark the page FAILED, 100 marks it SUCCESS, and any other code
			// marks it NODATA.
			switch (msg.arg1) {
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		default:
			break;
		}
	}

}
