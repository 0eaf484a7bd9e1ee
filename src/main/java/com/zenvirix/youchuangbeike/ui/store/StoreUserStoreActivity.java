/*
 * Shows the merchants the logged-in user belongs to in a horizontal list, the selected merchant's
 * sign-in count for today, and buttons that open that merchant's activity, member, diary, scan and
 * authorization pages. onPageLoad fetches the list on a worker thread and posts what=0;
 * processHandlerMsg selects the first merchant, builds the adapter and decides whether the top-bar
 * manage button shows. The manage button toggles isManager; while it is on, tapping a merchant
 * where the user is boss asks to delete it, and a successful delete posts what=10 carrying the row
 * index. The selected merchant is held both in currentStore and in each model's isChooseIgnore
 * flag, "1" for the selected row and "0" for the rest.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.utils.qrcode.CaptureActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.store.StoreUserStoreAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.store.StoreUserStoreModel;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.view.HorizontalListView;

import java.util.List;

/**
 * 员工账号管理的商户信息界面
 */
public class StoreUserStoreActivity extends HHBaseDataActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 声明运营商家的横向ListView **/
	private HorizontalListView storeList;
	/** 声明控件：运营商家管理授权，活动管理，会员管理，运营日志，扫一扫，今日签到数 **/
	private TextView authorizationView,activityManagerView, memberManagerView, diaryView,
			scanView,signInNumView;

	/** 声明存储商家的集合 **/
	private List<StoreUserStoreModel> stores;
	/** 声明当前选择的商家 **/
	private StoreUserStoreModel currentStore;
	/** 声明存储运营商的适配器 **/
	private StoreUserStoreAdapter adapter;
	/** 声明一个布尔类型 判断是否处于管理状态 **/
	private boolean isManager;
	/** 声明一个布局 管理 **/
	private LinearLayout managerLayout;
	/** 声明一个TextView 管理 **/
	private TextView topMoreText;
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.sm_personal_stores);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadStores();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.store_activity_user_store, null);
		storeList = (HorizontalListView) getViewByID(view, R.id.hlv_sus);
		authorizationView = (TextView) getViewByID(view, R.id.tv_sus_manager_authorization);
		activityManagerView = (TextView) getViewByID(view, R.id.tv_sus_activity_manager);
		memberManagerView = (TextView) getViewByID(view, R.id.tv_sus_member_manager);
		diaryView=(TextView) getViewByID(view, R.id.tv_sus_diary);
		signInNumView=(TextView) getViewByID(view, R.id.tv_sus_sign_in_num);
		scanView=(TextView) getViewByID(view, R.id.tv_sus_scan);
		return view;
	}

	@Override
	public void initValues() {
		isManager = false;
		// Manage mode starts off, and the top-bar manage layout stays invisible until
		// updateManagerVisibility has checked the loaded list.
		DefaultTopViewManager topManager = getTopManager().getAvailableManager();
		topMoreText = topManager.getMoreTextView();
		topMoreText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		topMoreText.setTextSize(12.0F);
		topMoreText.setText(getString(R.string.manager));
		managerLayout = topManager.getMoreLayout();
		managerLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initListeners() {
		storeList.setOnItemClickListener(this);
		activityManagerView.setOnClickListener(this);
		memberManagerView.setOnClickListener(this);
		authorizationView.setOnClickListener(this);
		diaryView.setOnClickListener(this);
		scanView.setOnClickListener(this);
	}

	/**
	 * 加载商家信息
	 */
	private void loadStores() {
		// The user id is read on the UI thread before the worker thread starts.
		final String userId = UserPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ApiRequests.getMerchantApplyList(userId, "0");
				int code = JsonParser.getCode(result);
				// stores is replaced only on code 100; the handler uses arg1 to choose between
				// success, failure and no-data states.
				if (code == 100) {
					stores = ModelUtils.getModelList(
							StoreUserStoreModel.class, result);
				}
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();

	}
	private void updateManagerVisibility() {
		// The manage button shows if at least one merchant has is_boss "1"; with values "0" and
		// "1" it shows, with only "0" it is hidden. When hidden, its click listener is removed and
		// manage mode is switched off so rows redraw normally.
		boolean isBoss = false;
		for (StoreUserStoreModel merchant : stores) {
			if ("1".equals(merchant.getIs_boss())) {
				isBoss = true;
				break;
			}
		}
		if (isBoss) {
			managerLayout.setVisibility(View.VISIBLE);
			managerLayout.setOnClickListener(this);
		} else {
			managerLayout.setVisibility(View.INVISIBLE);
			managerLayout.setOnClickListener(null);
			isManager = false;
			// The adapter is always built in the what=0 branch before this method is first
			// reached, so it is non-null here.
			adapter.setIsManager(isManager);
			adapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * currentStore is what every button in onClick reads; processHandlerMsg sets it to index 0
	 * after a successful load and again after a delete.
	 */
	private void showStore(int position) {
		currentStore = stores.get(position);
		String signInNum = String.format(
				getString(R.string.sus_format_today_sign),
				currentStore.getSign_count());
		signInNumView.setText(signInNum);
		// The authorization entry is visible only when the user is boss of this merchant.
		if ("1".equals(currentStore.getIs_boss())) {
			authorizationView.setVisibility(View.VISIBLE);
		} else {
			authorizationView.setVisibility(View.INVISIBLE);
		}

	}
	/**
	 * The merchant id is read before the thread starts, and the position is passed back in arg1 so
	 * the handler removes that same index.
	 */
	private void deleteStore(final int position) {
		final String user_id=UserPrefs.getUserId(getPageContext());
		final String merchant_id=stores.get(position).getMerchant_id();
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deleting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = ApiRequests.deleteMerchantApplyInfo(user_id, merchant_id);
				String msg = MessageUtils.getMessage(json);
				int code = JsonParser.getCode(json);
				// Success posts what=10 with arg1 set to the row position and obj to the server
				// message; other codes go through sendMessage.
				if (100 == code) {
					Message handlerMsg = getNewHandlerMessage();
					handlerMsg.what=10;
					handlerMsg.arg1 = position;	
					handlerMsg.obj= msg;
					sendHandlerMessage(handlerMsg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// In manage mode only rows with is_boss "1" react, by asking to delete; outside it,
		// tapping the row that is already selected does nothing.
		if (isManager) {
			if ("1".equals(stores.get(position).getIs_boss())) {
				DialogUtils.showDialog(getPageContext(), getString(R.string.is_delete_merchant), new HHDialogListener() {
					
					@Override
					public void onClick(Dialog dialog, View contentView) {
						dialog.dismiss();
						deleteStore(position);
					}
				}, new HHDialogListener() {
					
					@Override
					public void onClick(Dialog dialog, View contentView) {
						dialog.dismiss();
					}
				}, true);
			
			}
		} else {
			//如果不是列表项被选中状态
			if (!"1".equals(stores.get(position).getIsChooseIgnore())) {
				//将点击项置为选中状态
				for (int i = 0; i < stores.size(); i++) {
					if (i == position) {
						stores.get(i).setIsChooseIgnore("1");
					}else {
						stores.get(i).setIsChooseIgnore("0");
					}
				}
				// After exactly one row is marked "1" and all others "0", the adapter redraws and
				// the detail area switches to that merchant.
				adapter.notifyDataSetChanged();
				showStore(position);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sus_activity_manager:
			// 点击活动管理
			Intent activityintent = new Intent(getPageContext(),
					StoreActivityListActivity.class);
			activityintent.putExtra("merchant_id", currentStore.getMerchant_id());
			activityintent.putExtra("is_boss", currentStore.getIs_boss());
			startActivity(activityintent);
			break;
		case R.id.tv_sus_manager_authorization:
			// 点击运营商家管理授权
			if ("1".equals(currentStore.getIs_boss())) {
				Intent intent = new Intent(getPageContext(),
						StoreAuthorizationListActivity.class);
				intent.putExtra("merchant_id", currentStore.getMerchant_id());
				startActivity(intent);
			}

			break;
		case R.id.tv_sus_member_manager:
			// 点击会员管理
			Intent memberintent = new Intent(getPageContext(),
					StoreMemberManagerActivity.class);
			memberintent.putExtra("merchant_id", currentStore.getMerchant_id());
			startActivity(memberintent);
			break;
		case R.id.tv_sus_diary:
			//点击运营日志
			Intent diaryintent = new Intent(getPageContext(), StoreDiaryListActivity.class);
			diaryintent.putExtra("merchant_id", currentStore.getMerchant_id());
			startActivity(diaryintent);
			break;
		case R.id.tv_sus_scan:
			//点击扫一扫
			Intent scanintent = new Intent(getPageContext(), CaptureActivity.class);
			scanintent.putExtra("merchant_id", currentStore.getMerchant_id());
			startActivity(scanintent);
			break;
		// The top-bar manage layout toggles isManager and swaps its label between the manage and
		// cancel strings; the adapter then redraws the rows in the new mode.
		case R.id.hh_ll_top_more:
			if (isManager) {
				isManager = false;
				topMoreText.setText(getString(R.string.manager));
			}else {
				isManager = true;
				topMoreText.setText(getString(R.string.cancel));
			}
			adapter.setIsManager(isManager);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// A code-100 reply is taken to hold at least one merchant: the first is marked
				// selected, shown, and used to seed the adapter.
				stores.get(0).setIsChooseIgnore("1");
				adapter = new StoreUserStoreAdapter(getPageContext(), stores);
				adapter.setIsManager(isManager);
				storeList.setAdapter(adapter);
				showStore(0);
				updateManagerVisibility();
				break;
			// Codes 100001 and -1 give the failed state; any other code gives the no-data state.
			case 100001:
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case MessageUtils.WHAT_FAILED:
			switch (msg.arg1) {
			case -1:
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				TipUtils.getInstance().showToast(getPageContext(),
						(String) msg.obj);
				break;
			}
			break;
		// After a delete, the row at arg1 is removed; an empty list shows the no-data state,
		// otherwise the first row is reselected. updateManagerVisibility then hides the manage
		// button if no boss merchant remains.
		case 10:
			TipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			stores.remove(msg.arg1);
			adapter.notifyDataSetChanged();
			if (stores.size()==0) {
				changeLoadState(HHLoadState.NODATA);
			}else {
				// showStore(0) runs before the selection flags are reset; the adapter refresh
				// after the loop shows the new selection.
				showStore(0);
				//将第一项置为选中状态
				for (int i = 0; i < stores.size(); i++) {
					if (i == 0) {
						stores.get(i).setIsChooseIgnore("1");
					}else {
						stores.get(i).setIsChooseIgnore("0");
					}
				}
				adapter.notifyDataSetChanged();
			}
			updateManagerVisibility();
			break;
		default:
			break;
		}
	}
}
