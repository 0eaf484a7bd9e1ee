/*
 * Builds a merchant activity from a form and sends it to the server. The reward type comes back
 * from StoreActivityAddTypeChooseActivity through onActivityResult, which also shows or hides the
 * cash amount row. Dates come from a wheel picker that a delayed handler message opens, and the
 * picker callback keeps the start date from crossing the end date. submit checks the fields on the
 * main thread, calls ApiRequests.addMerchantActivityInfo on a new thread, and hands the result
 * back through processHandlerMsg, which closes the page with RESULT_OK on code 100.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.wheelview.TimePickerPopupWindow;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.utils.AppUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.Date;

public class StoreActivityAddActivity extends HHBaseActivity implements OnClickListener {

	private EditText titleEdit, rewardNameEdit, moneyEdit;
	private TextView rewardTypeView, startDateView, endDateView, submitView;
	private LinearLayout moneyLayout;
	/**
	 * Starts as "1" (cash), so the cash amount check in submit applies until another type is
	 * chosen.
	 */
	private String rewardType = "1";
	// "0": the picker sets the start date, "1": the end date
	private String dateTarget = "0";
	/**
	 * Both stay null until a date is picked in showDatePicker, and submit refuses to send while
	 * either is empty.
	 */
	private String startDate, endDate;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.store_activity_activity_add, null);
		titleEdit = (EditText) getViewByID(view, R.id.et_saa_title);
		rewardTypeView = (TextView) getViewByID(view, R.id.tv_saa_reward_type);
		rewardNameEdit = (EditText) getViewByID(view, R.id.et_saa_reward_name);
		moneyLayout = (LinearLayout) getViewByID(view, R.id.ll_saa_money);
		moneyEdit = (EditText) getViewByID(view, R.id.et_saa_money);
		startDateView = (TextView) getViewByID(view, R.id.tv_saa_start_date);
		endDateView = (TextView) getViewByID(view, R.id.tv_saa_end_date);
		submitView = (TextView) getViewByID(view, R.id.tv_saa_submit);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.saa_add_activity);
		AppUtils.setDecimalFilter(moneyEdit, 2, 8);
	}

	@Override
	public void initListeners() {
		rewardTypeView.setOnClickListener(this);
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	private void submit() {
		final String title = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.saa_title_hint);
			return;
		}
		final String rewardName = rewardNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(rewardName)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.saa_reward_name_hint);
			return;
		}
		final String money = moneyEdit.getText().toString().trim();
		// Only cash rewards need an amount, and it must parse to more than 0 with 0F as the
		// fallback: "0.00" is rejected and "12.5" passes.
		if ("1".equals(rewardType) && NumberUtils.parseFloatOrDefault(money, 0F) <= 0) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.saa_cash_amount_hint);
			return;
		}
		if (TextUtils.isEmpty(startDate)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.saa_start_time_hint);
			return;
		}
		if (TextUtils.isEmpty(endDate)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.saa_end_time_hint);
			return;
		}
		final String userId = UserPrefs.getUserId(getPageContext());
		// The merchant id is taken as passed in the launching intent; StoreActivityListActivity
		// copies it from its own extras.
		final String merchantId = getIntent().getStringExtra("merchant_id");
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
		// The request runs off the main thread and touches no views; results reach the UI only
		// through handler messages.
		new Thread() {
			public void run() {
				String json = ApiRequests.addMerchantActivityInfo(userId, merchantId, title, rewardType, rewardName,
						money, startDate, endDate);
				int code = JsonParser.getCode(json);
				String msg = MessageUtils.getMessage(json);
				// Code 100 means success, and what=0 carries the server message for the toast. Any
				// other code goes to MessageUtils.sendMessage together with the message text.
				if (code == 100) {
					Message msg1 = getNewHandlerMessage();
					msg1.what = 0;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			};
		}.start();
	}

	/**
	 * Hides the soft keyboard, then posts what=1 with the tapped view's id in arg1 after 300 ms;
	 * processHandlerMsg uses that id to decide which date the picker fills.
	 */
	private void pickDateDelayed(final View view) {
		new Thread() {
			public void run() {
				SystemUtils.hideSoftKeyboard(getPageContext(), view);
				Message msg = getHandler().obtainMessage();
				msg.what = 1;
				msg.arg1 = view.getId();
				getHandler().sendMessageDelayed(msg, 300);
			}
		}.start();
	}

	private void showDatePicker() {
		// The picker opens at the bottom of the window, starting at today's date.
		TimePickerPopupWindow picker = new TimePickerPopupWindow(getPageContext(), TimePickerPopupWindow.PickerType.YEAR_MONTH_DAY);
		picker.setOnTimeSelectListener(new TimePickerPopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				String choose = com.albetia.hhbaseutils.DateUtils.formatDate(date, "yyyy-MM-dd");
				// A date that fails the AppUtils.isNotGreater check against today's formatted date
				// is refused with choose_time_error, and both dates stay unchanged.
				if (!AppUtils.isNotGreater(com.albetia.hhbaseutils.DateUtils.formatDate(new Date(), "yyyy-MM-dd"), choose)) {
					TipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_error);
					return;
				}
				if ("0".equals(dateTarget)) {
					// A new start date is checked against the current endDate and a new end date
					// against the current startDate, so one side cannot be picked past the other;
					// a refused pick keeps the old value and label.
					if (!AppUtils.isNotGreater(choose, endDate)) {
						TipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_error);
						return;
					}
					startDate = choose;
					startDateView.setText(startDate);
				} else {
					if (!AppUtils.isNotGreater(startDate, choose)) {
						TipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_error);
						return;
					}
					endDate = choose;
					endDateView.setText(endDate);
				}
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
				// The chooser returns "1" for cash or "2" for a prize. Any value other than "1"
				// hides the amount row but keeps whatever was typed in moneyEdit, and submit still
				// sends that text.
				rewardType = data.getStringExtra("reward_type");
				// 现金奖励
				if ("1".equals(rewardType)) {
					rewardTypeView.setText(R.string.reward_money);
					moneyLayout.setVisibility(View.VISIBLE);
				} else {
					// 奖品
					rewardTypeView.setText(R.string.reward_goods);
					moneyLayout.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_saa_reward_type:
			startActivityForResult(new Intent(getPageContext(), StoreActivityAddTypeChooseActivity.class), 0);
			break;
		case R.id.tv_saa_start_date:
		case R.id.tv_saa_end_date:
			if (v.getId() == R.id.tv_saa_start_date) {
				// Disabling the tapped view stops a second tap from queueing another picker;
				// processHandlerMsg enables it again once the picker is shown.
				startDateView.setEnabled(false);
			} else {
				endDateView.setEnabled(false);
			}
			pickDateDelayed(v);
			break;
		case R.id.tv_saa_submit:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, including the date messages, when no progress dialog is open.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case 1:
			switch (msg.arg1) {
			case R.id.tv_saa_start_date:
				// The id in arg1 sets dateTarget before the picker opens, and the picker callback
				// reads dateTarget to know which date to fill.
				dateTarget = "0";
				showDatePicker();
				startDateView.setEnabled(true);
				break;
			case R.id.tv_saa_end_date:
				dateTarget = "1";
				showDatePicker();
				endDateView.setEnabled(true);
				break;
			default:
				break;
			}
			break;
		case MessageUtils.WHAT_FAILED:
			switch (msg.arg1) {
			// -1 and 100001 get a generic network error toast, and any other failure code shows
			// the server's own message.
			case -1:
			case 100001:
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		}
	}

}
