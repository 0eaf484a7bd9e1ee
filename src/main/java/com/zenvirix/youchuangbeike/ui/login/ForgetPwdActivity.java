/*
 * Password reset screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password typed twice. Each action first validates the fields on the
 * UI thread and shows a progress dialog. It then calls UserApi on a new thread and passes the
 * result back through MessageUtils to the handler. what 0 means the reset succeeded and 1 means a
 * code was sent; failures arrive as MessageUtils.WHAT_FAILED with the server code in arg1.
 * processHandlerMsg always closes the progress dialog before acting on the message.
 */
package com.zenvirix.youchuangbeike.ui.login;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.FormatUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.utils.CountDownHelper;
import com.zenvirix.youchuangbeike.utils.MessageUtils;

public class ForgetPwdActivity extends HHBaseActivity implements View.OnClickListener {
    private TextView closeButton, getCodeButton, sureButton;
    private EditText accountEdit, pwdEdit, pwdAgainEdit, codeEdit;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_forget, null);
        closeButton = (TextView) getViewByID(view, R.id.tv_forget_close);
        getCodeButton = (TextView) getViewByID(view, R.id.tv_forget_get_code);
        sureButton = (TextView) getViewByID(view, R.id.tv_forget_sure);

        accountEdit = (EditText) getViewByID(view, R.id.et_forget_account);
        codeEdit = (EditText) getViewByID(view, R.id.et_forget_code);
        pwdEdit = (EditText) getViewByID(view, R.id.et_forget_pwd);
        pwdAgainEdit = (EditText) getViewByID(view, R.id.et_forget_pwd_again);
        return view;
    }

    @Override
    public void initValues() {
        // Empties the top layout provided by the base activity, so nothing from it shows above
        // this screen's own layout.
        getBaseTopLayout().removeAllViews();
        int height = ScreenUtils.getScreenHeight(getPageContext());
        int width = DensityUtils.dip2px(getPageContext(), 260.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, DensityUtils.dip2px(getPageContext(), 48.0F));
        params.leftMargin = DensityUtils.dip2px(getPageContext(), 29.0F);
        // The confirm button is placed at a fixed share of screen height rather than by the XML
        // layout. For example, on a 1920 px screen the top margin is (int)(1920 * 0.588) = 1128
        // px. The button is 260 dp by 48 dp with a 29 dp left margin.
        params.topMargin = (int) (height * 0.588);
        sureButton.setLayoutParams(params);
    }

    @Override
    public void initListeners() {
        closeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_close:
                finish();
                break;
            case R.id.tv_forget_get_code:
                requestCode();
                break;
            case R.id.tv_forget_sure:
                submitReset();
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: phone present, phone
     * format, code present, password present and at least 6 characters, repeat present and at
     * least 6 characters, then both passwords equal.
     */
    private void submitReset() {
        final String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
            return;
        }
        if (!FormatUtils.isPhoneNum(account)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
            return;
        }
        if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
            return;
        }
        if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), getString(R.string.hint_pwd));
            return;
        }
        if (pwdEdit.getText().toString().trim().length() < 6) {
            TipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
            return;
        }
        if (TextUtils.isEmpty(pwdAgainEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), getString(R.string.hint_pwd_again));
            return;
        }
        if (pwdAgainEdit.getText().toString().trim().length() < 6) {
            TipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
            return;
        }
        // Both sides are trimmed, so "abc123 " and "abc123" count as the same password.
        if (!pwdAgainEdit.getText().toString().trim().equals(pwdEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_same_no));
            return;
        }
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
        new Thread() {
            @Override
            public void run() {
                // The code and new password are read from the fields again, trimmed, inside the
                // thread.
                String result = UserApi.findLoginPwd(account, codeEdit.getText().toString().trim(), pwdEdit.getText().toString().trim());
                int code = JsonParser.getCode(result);
                String msg = MessageUtils.getMessage(result);
                // Only 100 counts as success and is sent as what 0. Any other code, including -1,
                // goes through the two-argument sendMessage, which the handler expects to arrive
                // as WHAT_FAILED.
                if (code == 100) {
                    MessageUtils.sendMessage(getHandler(), 0, code, msg);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    private void requestCode() {
        final String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            TipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
            return;
        }
        if (!FormatUtils.isPhoneNum(account)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
            return;
        }
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
        new Thread() {
            @Override
            public void run() {
                // A result of 100 is sent as what 1, which starts the resend countdown. Other
                // codes take the failure path.
                String result = UserApi.getVerifyCodeByTel(account, "3");
                int code = JsonParser.getCode(result);
                String msg = MessageUtils.getMessage(result);
                if (code == 100) {
                    MessageUtils.sendMessage(getHandler(), 1, code, msg);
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
                // Shows the server's message and closes the screen, which returns to whichever
                // screen opened it.
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);

                finish();
                break;
            case 1:
                getCodeButton.setEnabled(true);
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Runs a 120-step countdown on the get-code button after a code has been sent.
                CountDownHelper.getInstance().startCountDown(getCodeButton, 120, getPageContext());
                break;
            case MessageUtils.WHAT_FAILED:
                switch (msg.arg1) {
                    // Code -1 shows the generic network error string. Any other code shows the
                    // server's message text.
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
