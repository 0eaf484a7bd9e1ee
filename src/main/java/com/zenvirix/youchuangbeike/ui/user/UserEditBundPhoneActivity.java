/*
 * Binds a phone number to an account, or changes the bound one, using an SMS code and a password.
 * initValues picks the mode from the stored login name and fixes userType to "0" for bind or "1"
 * for change. The code request and the submit both run on worker threads that post to the handler:
 * what 0 for a sent code, what 1 for a saved number, and failures handled under WHAT_FAILED. A
 * successful submit stores the new number as "login_name" and returns it to the caller under
 * "phone".
 */
package com.zenvirix.youchuangbeike.ui.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.FormatUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.api.UserCenterApi;
import com.zenvirix.youchuangbeike.utils.CountDownHelper;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 编辑绑定手机号码界面
 */
public class UserEditBundPhoneActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText pwdEdit;

	private TextView getCodeButton;
	private TextView submitButton;
	/**
	 * Either "0" or "1", chosen in initValues together with the password hint: set a login
	 * password when binding, enter the current password when changing.
	 */
	private String userType;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_edit_bund_phone, null);
		phoneEdit = (EditText) getViewByID(view, R.id.et_edit_bund_phone_phone);
		codeEdit = (EditText) getViewByID(view, R.id.et_edit_bund_phone_code);
		pwdEdit = (EditText) getViewByID(view, R.id.et_edit_bund_phone_pwd);
		getCodeButton = (TextView) getViewByID(view, R.id.tv_edit_bund_phone_get_code);
		submitButton = (TextView) getViewByID(view, R.id.tv_edit_bund_phone_submit);
		return view;
	}

	@Override
	public void initValues() {
		// An empty or missing login name means no phone is bound yet.
		if (TextUtils.isEmpty(UserPrefs.getLoginName(getPageContext()))) {
			// 未绑定手机
			setPageTitle(R.string.bind_phone);
			pwdEdit.setHint(R.string.set_login_pwd);
			userType = "0";
		} else {
			// 已绑定手机
			setPageTitle(R.string.change_telnum);
			pwdEdit.setHint(R.string.input_start_pwd);
			userType = "1";
		}
	}

	@Override
	public void initListeners() {
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit_bund_phone_get_code:
			sendCode();
			break;
		case R.id.tv_edit_bund_phone_submit:
			submitBind();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交绑定/修改手机号码
	 */
	private void submitBind() {
		// Checks run in order and stop at the first failure: phone, code, password, then password
		// length. For example, a password of "abc12" (five characters after trimming) passes the
		// empty check but fails the length check with pwd_fail. Only the phone text is captured
		// before the thread starts; the code and password are read from their fields inside the
		// worker.
		final String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
		} else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
		} else if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd));
		} else if (pwdEdit.getText().toString().trim().length() < 6) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
		} else {
			TipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.hh_loading));
			new Thread() {
				public void run() {
					String result = UserCenterApi.editUserTel(userType, pwdEdit.getText().toString().trim(), phone,
							codeEdit.getText().toString().trim(), UserPrefs.getUserId(getPageContext()));
					int code = JsonParser.getCode(result);
					String msg = MessageUtils.getMessage(result);
					// A success is posted as what 1 with the response code in arg1; every other
					// code goes through the shorter sendMessage form.
					if (code == 100) {
						MessageUtils.sendMessage(getHandler(), 1, code, msg);
					} else {
						MessageUtils.sendMessage(getHandler(), code, msg);
					}
				};
			}.start();
		}
	}

	private void sendCode() {
		final String telephone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(telephone)) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
		} else if (!FormatUtils.isPhoneNum(telephone)) {
			TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
		} else {
			TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
			new Thread() {
				public void run() {
					String result = UserApi.getVerifyCodeByTel(telephone, "4");
					int code = JsonParser.getCode(result);
					String msg = MessageUtils.getMessage(result);
					if (code == 100) {
						// what 0 tells processHandlerMsg that the code was sent and the countdown
						// should start.
						MessageUtils.sendMessage(getHandler(), 0, code, msg);
					} else {
						MessageUtils.sendMessage(getHandler(), code, msg);
					}
				};
			}.start();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every handled message comes from one of the two workers, so the progress dialog shown
		// before either thread started is dismissed first.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// 获取验证码成功
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			getCodeButton.setEnabled(true);
			// Enables the button and hands it to CountDownHelper with a length of 120, so the next
			// request waits until the countdown ends.
			CountDownHelper.getInstance().startCountDown(getCodeButton, 120, getPageContext());
			break;
		case 1:
			// 提交成功
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Saving the number as the login name means a later visit opens in change mode with
			// userType "1".
			UserPrefs.putString(getPageContext(), "login_name", phoneEdit.getText().toString().trim());
			Intent intent = new Intent();
			intent.putExtra("phone", phoneEdit.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;

		case MessageUtils.WHAT_FAILED:
			switch (msg.arg1) {
			// An arg1 of -1 is shown as a network error; other codes show the server message from
			// obj.
			case -1:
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
