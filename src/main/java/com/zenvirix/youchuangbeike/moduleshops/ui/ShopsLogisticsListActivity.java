/*
 * Shows a shipment's company and tracking number from the intent extras and loads its tracking
 * events on a background thread. getLogisticsList stores the parsed list in logisticsList and
 * posts the response code. processHandlerMsg turns that code into a load state: -1 means failed,
 * 100 means success and any other code means no data. The copy control puts the tracking number on
 * the clipboard.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.moduleshops.adapter.ShopsLogisticsListAdapter;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsLogisticsListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流跟踪信息
 *
 */
public class ShopsLogisticsListActivity extends HHBaseDataActivity implements View.OnClickListener {
	/**
	 * Message what for the tracking result, dispatched in processHandlerMsg.
	 */
	private static final int GET_LOGISTICS_LIST = 0;
	private TextView companyTextView, logNumTextView, copyTextView;
	private HHAtMostListView logListView;
	private List<ShopsLogisticsListModel> logisticsList;
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.logistics_info);
		return false;
	}
	@Override
	public void onPageLoad() {
		getLogisticsList();
	}
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.shops_activity_logistics_list, null);
		companyTextView = (TextView) getViewByID(view, R.id.tv_logistics_list_company);
		logNumTextView = (TextView) getViewByID(view, R.id.tv_logistics_list_num);
		copyTextView = (TextView) getViewByID(view, R.id.tv_logistics_list_copy);
		logListView = (HHAtMostListView) getViewByID(view, R.id.lv_logistics_list);
		return view;
	}
	@Override
	public void initValues() {
		// log_company is a format string; the company extra fills its placeholder.
		companyTextView.setText(String.format(getString(R.string.log_company),getIntent().getStringExtra("logistics_company")));
		logNumTextView.setText(getIntent().getStringExtra("logistics_number"));
		// Gives the adapter a non-null list even before any tracking data has arrived.
		if (logisticsList == null || logisticsList.size() == 0) {
			logisticsList = new ArrayList<ShopsLogisticsListModel>();
		}
		logListView.setAdapter(new ShopsLogisticsListAdapter(getPageContext(), logisticsList));
	}
	@Override
	public void initListeners() {
		copyTextView.setOnClickListener(this);
	}
	/**
	 * 请求物流信息的方法
	 */
	private void getLogisticsList() {
		final String numString = getIntent().getStringExtra("logistics_number");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. The list and the result code are both read from the
				// same response string.
				String result = ShopsDataManager.getLogisticsList(numString);
				logisticsList = ModelUtils.getModelList(ShopsLogisticsListModel.class, result);
				int code = JsonParser.getCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET_LOGISTICS_LIST;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	/**
	 * Copies the tracking number extra as plain text; the success toast appears only when the
	 * clipboard service is available.
	 */
	@SuppressLint("NewApi")
	public void copy() {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("text",
				getIntent().getStringExtra("logistics_number"));
		if (cm != null) {
			cm.setPrimaryClip(clip);
			TipUtils.getInstance().showToast(getPageContext(), R.string.copy_success);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_logistics_list_copy:
			copy();
			break;

		default:
			break;
		}
	}
	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_LOGISTICS_LIST:
			// -1 shows the failed view, 100 shows the loaded list, and every other code falls
			// through to the no-data view.
			switch (msg.arg1) {
			case -1:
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
