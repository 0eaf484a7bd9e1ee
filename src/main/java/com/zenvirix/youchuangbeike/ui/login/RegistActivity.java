/*
 * Registration screen that collects a phone number, SMS verification code and password twice, and
 * talks to the user API off the main thread. Clicks route through onClick to requestCode or
 * submitRegister; each of these checks input on the UI thread, shows a progress dialog, then
 * starts a worker thread that calls UserApi and posts the parsed result to the activity handler.
 * processHandlerMsg runs on that handler, closes the dialog and either finishes with the phone
 * number as the result, starts the code-resend countdown or shows the failure text.
 */
package com.zenvirix.youchuangbeike.ui.login;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.FormatUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.utils.CountDownHelper;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 注册页面
 */
public class RegistActivity extends HHBaseActivity implements
		View.OnClickListener {

	/** 关闭 */
	private TextView closeView;
	/** 获取验证码 */
	private TextView getCodeView;
	/** 注册协议 */
	private TextView agreementView;
	/** 确定 */
	private TextView sureView;
	/** 已有账号 */
	private TextView haveAccountView;
	/** 手机号码、验证码、密码、确认密码输入框 */
	private EditText accountEdit, codeEdit, pwdEdit, pwdAgainEdit;
	/** 同意复选框 */
	private CheckBox agreeCheckBox;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_regist, null);
		closeView = (TextView) getViewByID(view, R.id.tv_regist_close);
		getCodeView = (TextView) getViewByID(view, R.id.tv_regist_get_code);
		sureView = (TextView) getViewByID(view, R.id.tv_regist_sure);
		agreementView=(TextView) getViewByID(view, R.id.tv_regist_agreement);
		haveAccountView = (TextView) getViewByID(view, R.id.tv_regist_have_account);

		accountEdit = (EditText) getViewByID(view, R.id.et_regist_account);
		codeEdit = (EditText) getViewByID(view, R.id.et_regist_code);
		pwdEdit = (EditText) getViewByID(view, R.id.et_regist_pwd);
		pwdAgainEdit = (EditText) getViewByID(view, R.id.et_regist_pwd_again);
		agreeCheckBox = (CheckBox) getViewByID(view, R.id.cb_regist_agree);
		return view;
	}

	@Override
	public void initValues() {
		// Clears the inherited top bar so this screen shows only its own layout.
		getBaseTopLayout().removeAllViews();
		int screenHeight = ScreenUtils.getScreenHeight(getPageContext());
		int width = DensityUtils.dip2px(getPageContext(), 260);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, DensityUtils.dip2px(getPageContext(), 48));
		params.leftMargin = DensityUtils.dip2px(getPageContext(), 29);
		// Places the confirm button at 57.7% of screen height, for example 1107 px on a 1920 px
		// screen, so its vertical position scales with the device instead of using a fixed dp
		// offset.
		params.topMargin = (int) (screenHeight * 0.577);
		sureView.setLayoutParams(params);
	}

	@Override
	public void initListeners() {
		closeView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		sureView.setOnClickListener(this);
		haveAccountView.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_regist_close:
			// Closing and "already have an account" both just finish, so no result is set and the
			// caller receives the default cancelled result.
			finish();
			break;
		case R.id.tv_regist_get_code:
			requestCode();
			break;
			
		case R.id.tv_regist_agreement:
			Intent intent = new Intent(getPageContext(),
					WebViewHelperActivity.class);
			intent.putExtra("title",getString(R.string.regist_agreement));
			intent.putExtra("helper_id","2");
			startActivity(intent);
			break;
		case R.id.tv_regist_sure:
			submitRegister();
			break;
		case R.id.tv_regist_have_account:
			finish();
			break;
		}
	}

	/**
	 * 提交注册
	 */
	private void submitRegister() {
		final String phone = accountEdit.getText().toString().trim();
		// An empty phone returns early so the format check below only sees non-empty input.
		if (TextUtils.isEmpty(phone)) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
			return;
		}
		// Checks run in a fixed order and only the first failure is toasted: phone format, code,
		// password, password length, confirmation, its length, match, then the agreement box.
		if (!FormatUtils.isPhoneNum(phone)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
		} else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
		} else if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.hint_pwd));
		} else if (pwdEdit.getText().toString().trim().length() < 6) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
		} else if (TextUtils.isEmpty(pwdAgainEdit.getText().toString()
				.trim())) {
			TipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.hint_pwd_again));
		} else if (pwdAgainEdit.getText().toString().trim().length() < 6) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
		} else if (!pwdAgainEdit.getText().toString().trim()
				.equals(pwdEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_same_no));
		} else if (!agreeCheckBox.isChecked()) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_agree));
		} else {
			TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
			new Thread() {
				@Override
				public void run() {
					// Blocking network call; it must stay on this worker thread, and results reach
					// the UI only through the handler.
					String register = UserApi.register(phone, codeEdit
							.getText().toString().trim(), pwdEdit.getText()
							.toString().trim(),
							UserPrefs
									.getClientId(getPageContext()));
					int code = JsonParser.getCode(register);
					String msg = MessageUtils.getMessage(register);
					// 100 is the only code treated as success; any other code is passed on
					// together with the server message for processHandlerMsg to show.
					if (code == 100) {
						MessageUtils.sendMessage(getHandler(), 0, code, msg);
					} else {
						MessageUtils.sendMessage(getHandler(), code, msg);
					}
				}
			}.start();
		}
	}

	/**
	 * 请求验证码
	 */
	private void requestCode() {
		final String phone = accountEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
			return;
		}
		// Same phone checks as submitRegister, so a code can only be requested for a well-formed
		// number.
		if (!FormatUtils.isPhoneNum(phone)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
		} else {
			TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
			new Thread() {
				@Override
				public void run() {
					String json = UserApi.getVerifyCodeByTel(phone, "1");
					int resultCode = JsonParser.getCode(json);
					String msg = MessageUtils.getMessage(json);
					if (resultCode == 100) {
						MessageUtils.sendMessage(getHandler(), 1,
								resultCode, msg);
					} else {
						MessageUtils.sendMessage(getHandler(), resultCode,
								msg);
					}
				}
			}.start();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every reply from either request dismisses the progress dialog first, so the dialog never
		// stays up after a reply.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// 注册成功
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			Intent intent = new Intent();
			// Returns the registered phone number to the calling activity under "name" along with
			// RESULT_OK.
			intent.putExtra("name", accountEdit.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case 1:
			getCodeView.setEnabled(true);
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// After a successful send, the get-code view is handed to the shared countdown helper
			// with a value of 120, which drives the resend delay.
			CountDownHelper.getInstance().startCountDown(getCodeView,
					120, getPageContext());
			break;
		case MessageUtils.WHAT_FAILED:
			// 请求失败
			switch (msg.arg1) {
			// An arg1 of -1 shows the generic network-error text instead of msg.obj, since that
			// case carries no server message to display.
			case -1:
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				return;
			default:
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		}
	}

}
