/*
 * Applies for a store through a form of name, address, area, opening date, staff count and head,
 * of which only the name is required. Loading fetches the apply fee on a thread and maps the
 * response code to a load state through what=2. Submitting posts the form on a thread. On code 100
 * the reply's order number and total fee decide the next step: the page closes when the total is
 * "0.00" and otherwise opens PayActivity, whose RESULT_OK closes this page too. The date comes
 * from a wheel picker opened by a handler message delayed by 300 ms.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.wheelview.TimePickerPopupWindow;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.utils.AppUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.Date;

public class StoreApplyActivity extends HHBaseDataActivity implements OnClickListener {

	private EditText nameEdit, addressEdit, areaEdit, staffNumEdit, headEdit;
	private TextView openDateView, submitView;
	private String orderSn;
	/**
	 * Holds the fee as text. "0.00" is the free case, and initValues and processHandlerMsg compare
	 * it as an exact string.
	 */
	private String applyFee = "0.00";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.sa_apply_store);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadFee();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.store_activity_store_apply, null);
		nameEdit = (EditText) getViewByID(view, R.id.et_sa_name);
		addressEdit = (EditText) getViewByID(view, R.id.et_sa_address);
		areaEdit = (EditText) getViewByID(view, R.id.et_sa_area);
		openDateView = (TextView) getViewByID(view, R.id.tv_sa_open_date);
		staffNumEdit = (EditText) getViewByID(view, R.id.et_sa_staff_num);
		headEdit = (EditText) getViewByID(view, R.id.et_sa_head);
		submitView = (TextView) getViewByID(view, R.id.tv_sa_submit);
		return view;
	}

	@Override
	public void initValues() {
		AppUtils.setDecimalFilter(areaEdit, 2, 7);
		// Reads applyFee as it stands when initValues runs: "0.00" gives the sa_fee_open label,
		// while "200.00" fills the sa_format_apply_fees pattern with "200.00".
		if ("0.00".equals(applyFee)) {
			submitView.setText(R.string.sa_fee_open);
		} else {
			String text = String.format(getString(R.string.sa_format_apply_fees), applyFee);
			submitView.setText(text);
		}
	}

	@Override
	public void initListeners() {
		submitView.setOnClickListener(this);
		openDateView.setOnClickListener(this);
	}

	private void loadFee() {
		new Thread() {
			public void run() {
				String json = ApiRequests.getMerchantApplyFees();
				int code = JsonParser.getCode(json);
				// The fee is replaced only on code 100, but the message is sent for every code, so
				// processHandlerMsg always sets some load state.
				if (code == 100) {
					applyFee = JsonParser.getDecodedField(json, "result", "merchant_apply_fees");
				}
				Message msg = getNewHandlerMessage();
				msg.what = 2;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			};
		}.start();
	}

	private void submitApply() {
		final String userId = UserPrefs.getUserId(getPageContext());
		final String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.sa_store_name_hint);
			return;
		}
		final String address = addressEdit.getText().toString().trim();
		// Fields other than the name go out as typed, empty strings included, and openDate is
		// whatever the date label shows.
		final String area = areaEdit.getText().toString().trim();
		final String openDate = openDateView.getText().toString().trim();
		final String staffNum = staffNumEdit.getText().toString().trim();
		final String head = headEdit.getText().toString().trim();
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
		new Thread() {
			public void run() {
				String json = ApiRequests.addMerchantApplyInfo(userId, name, address, area, openDate, staffNum, head);
				int code = JsonParser.getCode(json);
				String msg = MessageUtils.getMessage(json);
				if (code == 100) {
					Message msg1 = getNewHandlerMessage();
					msg1.what = 0;
					// Both fields are set before the message is sent, so case 0 in
					// processHandlerMsg reads this reply's values; applyFee now holds the order
					// total, not the loaded fee.
					orderSn = JsonParser.getDecodedField(json, "result", "order_sn");
					applyFee = JsonParser.getDecodedField(json, "result", "order_total_fees");
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			};
		}.start();
	}

	private void pickDateDelayed(final View view) {
		new Thread() {
			public void run() {
				SystemUtils.hideSoftKeyboard(getPageContext(), view);
				// No view id is sent because the page has a single date field.
				getHandler().sendEmptyMessageDelayed(1, 300);
			};
		}.start();
	}

	private void showDatePicker() {
		TimePickerPopupWindow picker = new TimePickerPopupWindow(getPageContext(), TimePickerPopupWindow.PickerType.YEAR_MONTH_DAY);
		picker.setOnTimeSelectListener(new TimePickerPopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Any picked date is accepted, past dates included, and written straight into the
				// label that submitApply reads.
				String choose = com.albetia.hhbaseutils.DateUtils.formatDate(date, "yyyy-MM-dd");
				openDateView.setText(choose);
			}
		});
		picker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, new Date());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Request 0 is PayActivity; a paid order also closes this page, without setting a
				// result of its own.
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sa_open_date:
			openDateView.setEnabled(false);
			pickDateDelayed(v);
			break;
		case R.id.tv_sa_submit:
			submitApply();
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
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// 如果是申请免费店，则提交后关页面
			if ("0.00".equals(applyFee)) {
				setResult(Activity.RESULT_OK);
				finish();
				return;
			}
			// 跳转至付款页面
			Intent intent = new Intent(getPageContext(), PayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("mark", 6);
			bundle.putString("order_sn", orderSn);
			bundle.putString("money", applyFee);
			intent.putExtra("bundle", bundle);
			startActivityForResult(intent, 0);
			break;
		case 1:
			// Enables the view again after the delayed message, undoing the disable done in
			// onClick.
			openDateView.setEnabled(true);
			showDatePicker();
			break;
		case 2:
			switch (msg.arg1) {
			// -1 and 100001 give the failed state, 100 gives success, and any other code gives the
			// no-data state.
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
		case MessageUtils.WHAT_FAILED:
			switch (msg.arg1) {
			case -1:
			case 100001:
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		default:
			break;
		}
	}

}
