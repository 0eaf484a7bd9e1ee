/*
 * Screen that sets a six-digit payment password. initView must run before initValues and
 * initListeners, because both use the views it looks up. Both buttons follow the same path:
 * validate on the UI thread, show a progress dialog, run the request on a new thread, then post
 * the outcome to the handler through MessageUtils. processHandlerMsg closes the dialog and reacts
 * to the message's what: 0 starts the code countdown, 1 returns RESULT_OK and closes the screen,
 * and WHAT_FAILED shows an error.
 */
package com.zenvirix.youchuangbeike.base.setting.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.utils.CountDownHelper;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 设置支付密码：向绑定的手机发送验证码，输入两次6位数字密码。设置成功时返回RESULT_OK
 */
public class PwdPaySetActivity extends HHBaseActivity implements View.OnClickListener {

	private TextView phoneTextView;
	private EditText codeEdit;
	private TextView getCodeTextView;
	private EditText pwdEdit;
	private EditText pwdAgainEdit;
	private TextView sureTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.account_activity_pay_pwd_set, null);
		phoneTextView = getViewByID(view, R.id.tv_pay_pwd_set_phone);
		codeEdit = getViewByID(view, R.id.et_pay_pwd_set_code);
		getCodeTextView = getViewByID(view, R.id.tv_pay_pwd_set_get_code);
		pwdEdit = getViewByID(view, R.id.et_pay_pwd_set_pwd);
		pwdAgainEdit = getViewByID(view, R.id.et_pay_pwd_set_pwd_again);
		sureTextView = getViewByID(view, R.id.tv_pay_pwd_set_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.account_pay_pwd_set);
		// Shows the stored login name as the bound phone inside the formatted string.
		phoneTextView.setText(String.format(getString(R.string.account_format_bind_phone),
				UserPrefs.getLoginName(getPageContext())));
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay_pwd_set_get_code:
			getVerifyCode();
			break;
		case R.id.tv_pay_pwd_set_sure:
			setPayPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码，成功后开始倒计时
	 */
	private void getVerifyCode() {
		// Read on the UI thread and captured as final for the worker thread.
		final String userId = UserPrefs.getUserId(getPageContext());
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the response is only handled as a JSON string.
				String result = UserApi.getVerifyCodeByUserId(userId, "2");
				int code = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				// Only code 100 counts as success; any other code goes through the shorter
				// sendMessage overload, and processHandlerMsg handles failures under WHAT_FAILED.
				if (code == 100) {
					MessageUtils.sendMessage(getHandler(), 0, code, msg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 检查输入后设置支付密码
	 */
	private void setPayPwd() {
		final String userId = UserPrefs.getUserId(getPageContext());
		// Inputs are trimmed and read before the thread starts, because views belong to the UI
		// thread.
		final String code = codeEdit.getText().toString().trim();
		final String pwd = pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.pla_input_ver_code);
			return;
		}
		// Requires exactly six digits, e.g. "12345" and "12a456" both fail. The length test also
		// matters for empty text, which isDigitsOnly alone accepts.
		if (pwd.length() != 6 || !TextUtils.isDigitsOnly(pwd)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.account_pay_pwd_length);
			return;
		}
		// Both entries are trimmed, so "123456" and " 123456" count as equal.
		if (!pwd.equals(pwdAgainEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.account_pay_pwd_differ);
			return;
		}
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = AccountRequests.setPayPwd(userId, code, pwd);
				int resultCode = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				if (resultCode == 100) {
					// what 1 marks success; msg carries the response message for the toast.
					MessageUtils.sendMessage(getHandler(), 1, resultCode, msg);
				} else {
					MessageUtils.sendMessage(getHandler(), resultCode, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first, so every outcome, even an unknown what, closes the dialog.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// The countdown starts only after the request succeeded, so a failed request never
			// starts it.
			CountDownHelper.getInstance().startCountDown(getCodeTextView, 120, getPageContext());
			break;
		case 1:
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Tells a caller that started this screen for a result that the password is now set.
			setResult(RESULT_OK);
			finish();
			break;
		case MessageUtils.WHAT_FAILED:
			// arg1 -1 is shown as a network error; any other code shows the response message.
			if (-1 == msg.arg1) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
