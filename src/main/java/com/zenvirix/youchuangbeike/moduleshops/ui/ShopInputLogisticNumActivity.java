/*
 * Collects a logistics tracking number and submits it for the order named by the "order_id" intent
 * extra when the top bar's submit button is tapped. The request runs on a background thread, and
 * its outcome is posted to the activity's handler. processHandlerMsg then closes the progress
 * dialog and either finishes with RESULT_OK or shows an error toast.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 添加物流单号界面
 */
public class ShopInputLogisticNumActivity extends HHBaseActivity implements View.OnClickListener {

	/**
	 * Handler what code posted when the server answers with success code 100.
	 */
	private static final int ADD_NUM = 0;

	private EditText editText;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.shop_activity_logistic_num, null);
		editText = getViewByID(view, R.id.et_shop_logistic_num);
		// The top bar's "more" area becomes a white Submit button. The listener sits on the
		// layout, so onClick matches the layout's id hh_ll_top_more, not the text view's.
		DefaultTopViewManager manager = getTopManager().getAvailableManager();
		TextView suer = manager.getMoreTextView();
		suer.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_text));
		suer.setText(R.string.submit);
		manager.getMoreLayout().setOnClickListener(this);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.apply_for_after_sale);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_ll_top_more:
				addNum();
				break;
		}
	}

	private void addNum() {
		// Trimmed first, so input made only of spaces counts as empty and shows the toast instead
		// of sending a request.
		String num = editText.getText().toString().trim();
		if (TextUtils.isEmpty(num)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_logistic_num);
		} else {
			final String orderId = getIntent().getStringExtra("order_id");
			// The dialog stays up until processHandlerMsg dismisses it, whichever way the request
			// ends.
			TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
			new Thread() {
				@Override
				public void run() {
					super.run();
					// The network call runs off the main thread, with the user id read from stored
					// preferences.
					String result = ShopsDataManager.addLogisticsInfo(orderId, num,
							UserPrefs.getUserId(getPageContext()));
					int code = JsonParser.getCode(result);
					String msg = MessageUtils.getMessage(result);
					// Only 100 counts as success. Any other code goes through the failure path,
					// whose handler case reads the code from arg1 and treats -1 as a network
					// error.
					if (100 == code) {
						MessageUtils.sendMessage(getHandler(), ADD_NUM, code, msg);
					} else {
						MessageUtils.sendMessage(getHandler(), code, msg);
					}
				}
			}.start();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed on every message, because each message ends a submission.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case ADD_NUM:
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// RESULT_OK tells the activity that started this one for a result that the number
				// was added.
				setResult(RESULT_OK);
				finish();
				break;

			case MessageUtils.WHAT_FAILED:
				switch (msg.arg1) {
					case -1:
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
