/*
 * Login screen supporting phone-and-password login, two third-party logins through
 * ThirdPartyLogin, and links to registration and password reset. Password login validates the
 * fields, calls UserApi.login on a worker thread, parses LoginModel and posts what 0. The handler
 * then saves the remember-me preferences and the login model and starts MainActivity as a fresh
 * task. For third-party login, loginManager.login leads to the loginSuccess callback and then to
 * loginWithThirdParty. That method saves the model on its worker thread and posts what 1. The
 * loginType field is set when a third-party button is tapped and read later by that worker.
 */
package com.zenvirix.youchuangbeike.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.FormatUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.imp.LoginImg;
import com.zenvirix.youchuangbeike.model.LoginType;
import com.zenvirix.youchuangbeike.model.ParmInfo;
import com.zenvirix.youchuangbeike.model.login.LoginModel;
import com.zenvirix.youchuangbeike.ui.MainActivity;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.ThirdPartyLogin;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

public class LoginActivity extends HHBaseActivity implements View.OnClickListener, LoginImg {
    private TextView loginButton, registerButton, closeButton, qqButton, wechatButton, forgetPwdButton;
    private EditText accountEdit, pwdEdit;
    private CheckBox rememberCheck;
    private LoginModel loginModel;
    private ThirdPartyLogin loginManager;
    /**
     * "1" is set for the Wechat button and "2" for the QQ button. The value is sent unchanged to
     * UserApi.thirdPartyLogin.
     */
    private String loginType = "1";

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_login, null);
        loginButton = (TextView) getViewByID(view, R.id.tv_login_sure);
        accountEdit = (EditText) getViewByID(view, R.id.et_login_account);
        pwdEdit = (EditText) getViewByID(view, R.id.et_login_pwd);
        registerButton = (TextView) getViewByID(view, R.id.tv_login_register);
        closeButton = (TextView) getViewByID(view, R.id.tv_login_close);
        qqButton = (TextView) getViewByID(view, R.id.tv_login_qq);
        wechatButton = (TextView) getViewByID(view, R.id.tv_login_wechat);
        forgetPwdButton = (TextView) getViewByID(view, R.id.tv_login_forget_pwd);
        rememberCheck = (CheckBox) getViewByID(view, R.id.cb_login_remember);
        return view;
    }

    @Override
    public void initValues() {
        getBaseTopLayout().removeAllViews();
        int height = ScreenUtils.getScreenHeight(getPageContext());
        int width = DensityUtils.dip2px(getPageContext(), 260.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, DensityUtils.dip2px(getPageContext(), 47.0F));
        params.leftMargin = DensityUtils.dip2px(getPageContext(), 26.0F);
        params.topMargin = (int) (height * 0.558);
        loginButton.setLayoutParams(params);
        String isPwd = UserPrefs.getString(getPageContext(), "is_remeber_pwd");
        // Saved phone and password are restored only when the flag is exactly "1", as written by
        // processHandlerMsg when the box was checked.
        if (isPwd.equals("1")) {
            accountEdit.setText(UserPrefs.getString(getPageContext(), "phone"));
            pwdEdit.setText(UserPrefs.getString(getPageContext(), "pwd"));
            rememberCheck.setChecked(true);
            // Moves the cursor to the end of the restored phone number.
            accountEdit.setSelection(UserPrefs.getString(getPageContext(), "phone").length());
        }
        loginManager = ThirdPartyLogin.getInstance();
        // The manager must be initialised here, before any click, because onClick,
        // onActivityResult and onDestroy all use it. This activity is passed as the LoginImg
        // callback receiver.
        loginManager.init(this, this);
    }

    @Override
    public void initListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_close:
                finish();
                break;
            case R.id.tv_login_sure:
                login();
                break;
            case R.id.tv_login_forget_pwd:
                startActivity(new Intent(getPageContext(), ForgetPwdActivity.class));
                break;
            case R.id.tv_login_register:
                // Request code 10 is the one onActivityResult checks to fill in the newly
                // registered account.
                startActivityForResult(new Intent(getPageContext(), RegistActivity.class), 10);
                break;
            case R.id.tv_login_qq:
                loginType = "2";
                loginManager.login(LoginType.QQ);
                break;
            case R.id.tv_login_wechat:
                loginType = "1";
                loginManager.login(LoginType.Wechat);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //----------------------第三方登陆
        loginManager.handleActivityResult(requestCode, resultCode, data);
        // Every result is first handed to loginManager. Only RESULT_OK for request 10 with
        // non-null data then copies the "name" extra into the account field, with the cursor at
        // its end.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 10:
                        if (data != null) {
                            String name = data.getStringExtra("name");
                            accountEdit.setText(name);
                            accountEdit.setSelection(name.length());
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Validation order is phone present, phone format, password present, and password at least 6
     * trimmed characters. Each failure shows a toast and sends no request.
     */
    private void login() {
        final String phone = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.hint_login);
            return;
        }
        if (!FormatUtils.isPhoneNum(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
            return;
        }
        final String pwd = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.hint_pwd);
            return;
        }
        if (pwd.length() < 6) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.pwd_fail);
            return;
        }
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
        new Thread() {
            @Override
            public void run() {
                // The request carries the trimmed account text, the password and the stored client
                // id.
                String result = UserApi.login(accountEdit.getText().toString().trim(), pwd, UserPrefs.getClientId(getPageContext()));
                int code = JsonParser.getCode(result);
                String msg = MessageUtils.getMessage(result);
                if (100 == code) {
                    // loginModel is assigned before the message is sent, so the what 0 branch of
                    // the handler sees the parsed model.
                    loginModel = ModelUtils.getModel(LoginModel.class, result);
                    MessageUtils.sendMessage(getHandler(), 0, code, msg);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // With the box checked, the flag, phone and password are all stored. With it
                // unchecked, only the flag becomes "0", so initValues skips restoring the fields.
                if (rememberCheck.isChecked()) {
                    UserPrefs.putString(getPageContext(), "is_remeber_pwd", "1");
                    UserPrefs.putString(getPageContext(), "phone", accountEdit.getText().toString().trim());
                    UserPrefs.putString(getPageContext(), "pwd", pwdEdit.getText().toString().trim());
                } else {
                    UserPrefs.putString(getPageContext(), "is_remeber_pwd", "0");
                }
                // The login name and the model are saved on every successful password login,
                // whether or not remember-me is checked.
                UserPrefs.putString(getPageContext(), "login_name", accountEdit.getText().toString().trim());
                UserPrefs.saveLoginModel(getPageContext(), loginModel);
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK starts MainActivity in a new task with the old back
                // stack cleared, so Back does not return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            // Third-party success: the model was already saved on the worker thread, so this
            // branch only toasts and opens MainActivity, without clearing the task.
            case 1:
                TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                startActivity(new Intent(getPageContext(), MainActivity.class));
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

    private void loginWithThirdParty(final ParmInfo info) {
        TipUtils.getInstance().showProgressDialog(getPageContext(), getResources().getString(R.string.loginning), false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String avatar = "";
                String openid = "";
                String nickname = "";

                // When the callback supplies no info, empty strings are sent for avatar, nickname
                // and openid.
                if (info != null) {
                    avatar = info.getAvatar();
                    nickname = info.getNickName();
                    openid = info.getOpenId();
                }
                String clientId = UserPrefs.getClientId(getPageContext());
                // The arguments are nickname, avatar, openid, the loginType chosen at click time,
                // the constant "1" and the client id.
                String result = UserApi.thirdPartyLogin(nickname, avatar, openid, loginType, "1", clientId);
                String msg = MessageUtils.getMessage(result);
                int code = JsonParser.getCode(result);
                Message message = getHandler().obtainMessage();
                if (code == 100) {
                    // Parsed with the getModel overload that takes the "code" and "result" keys,
                    // unlike password login.
                    loginModel = ModelUtils.getModel("code", "result",
                            LoginModel.class, result, true);
                    UserPrefs.saveLoginModel(getPageContext(), loginModel);
                    message.what = 1;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    // Failures use the same WHAT_FAILED path as password login, so code -1 shows
                    // the network error.
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }

            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the third-party session that initValues set up through init.
        loginManager.logout();
    }

    @Override
    public void loginSuccess(ParmInfo info) {
        loginWithThirdParty(info);
    }

    @Override
    public void loginFaild(String msg) {
        // Both failure callbacks close any progress dialog. loginFaild then shows the provider's
        // message, while loginCancel shows the cancel string.
        TipUtils.getInstance().dismissProgressDialog();
        TipUtils.getInstance().showToast(getPageContext(), msg);
    }

    @Override
    public void loginCancel() {
        TipUtils.getInstance().dismissProgressDialog();
        TipUtils.getInstance().showToast(getPageContext(), R.string.cancel);
    }
}
