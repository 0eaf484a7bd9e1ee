/*
 * Lets the user top up the wallet through Alipay or WeChat. The entered amount is checked and the
 * chosen app must be installed. A background thread then asks the server to create the recharge
 * and keeps the pay payload in a field, and the handler passes that payload to AlipayHelper or
 * WxPayHelper. The Alipay result returns to the handler as SDK_PAY_FLAG, and the WeChat result
 * arrives as a local broadcast caught by PayStateReceiver. A success on either path sets RESULT_OK
 * and closes the page, so the wallet page reloads.
 */
package com.zenvirix.youchuangbeike.base.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.base.account.pay.AlipayHelper;
import com.zenvirix.youchuangbeike.base.account.pay.WxPayHelper;
import com.zenvirix.youchuangbeike.base.account.model.WxRechargeModel;
import com.zenvirix.youchuangbeike.utils.AppUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 钱包充值-账户
 */
public class AccountRechargeActivity extends HHBaseActivity {

	private EditText moneyEdit;
	private RadioGroup payTypeGroup;
	private TextView sureView;
	/**
	 * "1" means Alipay and "2" means WeChat. It is set on the UI thread before the request starts
	 * and read again by the worker thread and the handler.
	 */
	private String payType = "";
	/**
	 * alipayResult holds the decoded order string passed to AlipayHelper. errorMessage holds the
	 * server message for any code other than -1 and is shown as a toast when the code is neither
	 * -1 nor 100.
	 */
	private String alipayResult, errorMessage;
	private RadioButton wechatRadio, alipayRadio;
	private PayStateReceiver payReceiver;
	private LocalBroadcastManager localBroadcastManager;
	private WxRechargeModel wxRechargeModel;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.account_activity_recharge, null);
		moneyEdit = (EditText) getViewByID(view, R.id.et_recharge_money);
		payTypeGroup = (RadioGroup) getViewByID(view, R.id.rg_recharge);
		wechatRadio = (RadioButton) getViewByID(view, R.id.rb_recharge_wechat_pay);
		alipayRadio = (RadioButton) getViewByID(view, R.id.rb_recharge_alipay_pay);
		sureView = (TextView) getViewByID(view, R.id.tv_recharge_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.account_recharge);
		AppUtils.setDecimalFilter(moneyEdit, 2, 7);
		payReceiver = new PayStateReceiver();
		IntentFilter filter = new IntentFilter();
		// These are the three WeChat outcome actions PayStateReceiver listens for. The receiver
		// treats any action other than success or cancel as a failure.
		filter.addAction("meet_pay_state_success");
		filter.addAction("meet_pay_state_cancel");
		filter.addAction("meet_pay_state_failed");
		localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
		localBroadcastManager.registerReceiver(payReceiver, filter);
		// A caller can prefill the amount through the money extra. The cursor is then placed after
		// the prefilled text.
		String money = getIntent().getStringExtra("money");
		if (!TextUtils.isEmpty(money)) {
			moneyEdit.setText(money);
			moneyEdit.setSelection(money.length());
		}
	}

	@Override
	public void initListeners() {
		sureView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitRecharge();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that initValues registered, so no broadcast reaches this page
		// after it is destroyed.
		if (null != payReceiver) {
			localBroadcastManager.unregisterReceiver(payReceiver);
		}
	}

	private void submitRecharge() {
		final String userId = UserPrefs.getUserId(getPageContext());
		final String money = moneyEdit.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.recharge_hint);
			return;
		}
		// Text that cannot be parsed falls back to the default of 0, so it is rejected here just
		// like a zero amount.
		if (NumberUtils.parseFloatOrDefault(money, 0.0F) <= 0) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.recharge_is_zero);
			return;
		}
		// Any state other than Alipay being checked selects WeChat, including when neither button
		// is checked.
		if (alipayRadio.isChecked()) {
			payType = "1";
		} else {
			payType = "2";
		}
		if ("1".equals(payType)) {
			if (!AppUtils.isAlipayInstalled(getPageContext())) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.please_install_first_ali);
				return;
			}
		} else if ("2".equals(payType)) {
			if (!AppUtils.isWeixinInstalled(getPageContext())) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.please_install_first_wx);
				return;
			}
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = AccountRequests.addRecharge(userId, money, payType);
				int code = JsonParser.getCode(result);
				// A code of -1 means no usable reply, so no server message is read; the handler
				// shows the network error toast for it.
				if (code != -1) {
					errorMessage = MessageUtils.getMessage(result);
				}
				// The pay payload is parsed only on code 100. For Alipay it is a decoded field
				// under result; for WeChat it is a model built from the result node.
				if (code == 100) {
					if ("1".equals(payType)) {
						alipayResult = JsonParser.getDecodedField(result, "result", "alipay_result");
					} else if ("2".equals(payType)) {
						wxRechargeModel = ModelUtils.getModel("code", "result", WxRechargeModel.class, result, true);
					}
				}
				// Every outcome, failures included, is sent as what 0 with the code in arg1, so
				// all branching happens in processHandlerMsg.
				Message msg = getHandler().obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case -1:
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			case 100:
				// payType was fixed before the thread started, so it still names the method the
				// request was made for.
				switch (payType) {
				case "1":
					AlipayHelper.pay(this, getHandler(), alipayResult);
					break;
				case "2":
					// A null model means the WeChat payload could not be parsed, so the
					// pay-failure toast is shown instead of starting payment.
					if (null != wxRechargeModel) {
						WxPayHelper.getInstance(getPageContext()).pay(getPageContext(), wxRechargeModel);
					} else {
						TipUtils.getInstance().showToast(getPageContext(), R.string.wx_pay_fa);
					}
					break;
				}
				break;
			default:
				TipUtils.getInstance().showToast(getPageContext(), errorMessage);
				break;
			}
			break;
		// The Alipay status string arrives in obj. Only a success closes the page; any other
		// status leaves it open so the user can try again.
		case AlipayHelper.SDK_PAY_FLAG:
			String resultStatus = (String) msg.obj;
			if (AlipayHelper.isPaySuccess(resultStatus)) {
				finishWithResult();
			}
			break;
		}
	}

	private void finishWithResult() {
		// RESULT_OK tells the wallet page, which started this one with request code 10, to reload
		// its balances.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Handles the WeChat payment outcome, which arrives as a local broadcast rather than through
	 * the handler.
	 */
	private class PayStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			TipUtils.getInstance().dismissProgressDialog();
			if ("meet_pay_state_success".equals(intent.getAction())) {
				LogUtils.log("", "微信支付成功");
				finishWithResult();
			} else if ("meet_pay_state_cancel".equals(intent.getAction())) {
				TipUtils.getInstance().showToast(context, R.string.wx_pay_cancel);
			} else {
				TipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
			}
		}
	}
}
