/*
 * Runs a withdrawal form. onPageLoad starts loadFees on a worker thread, and its result reaches
 * processHandlerMsg as what 1, where fillViews shows the maximum amount, the fee text and the
 * default account. The get-code button requests a verification code off the UI thread and, on
 * success (what 2), starts a countdown of 120 on the button. The confirm button hides the keyboard
 * and posts what 20. That check validates the amount, the account and the code, then
 * submitWithDraw posts what 0, which finishes the screen with RESULT_OK. The fields fees,
 * withDrawModel and accountId are written by worker threads and the account chooser, and read on
 * the handler.
 */
package com.zenvirix.youchuangbeike.base.account.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.base.account.model.AccountManagerListModel;
import com.zenvirix.youchuangbeike.base.account.model.AccountWithDrawModel;
import com.zenvirix.youchuangbeike.base.setting.ui.PwdPaySetActivity;
import com.zenvirix.youchuangbeike.utils.CountDownHelper;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

@SuppressWarnings("unchecked")
public class AccountWithDrawActivity extends PutInPswActivity {

    private EditText moneyEdit;
    private TextView maxMoneyText;
    private TextView chooseAccountText;
    private TextView accountTypeText;
    private TextView accountNumText;
    private TextView pwdText;
    private TextView sureText;
    private TextView poundageText;
    private TextView withdrawHintText;
    private TextView hintText;
    private TextView getCodeText;
    private ImageView accountIcon;
    private EditText codeEdit;
    private LinearLayout defaultAccountLayout;

    /**
     * Parsed response of loadFees; it stays null until a load returns code 100, and fillViews is
     * only reached after such a load.
     */
    private AccountWithDrawModel withDrawModel;
    //最大可提现金额
    private String fees = "";
    /**
     * Id of the account to withdraw to. fillViews sets it from the default account, and
     * onActivityResult replaces it after a choice. It must be non-empty for the what 20 check to
     * submit.
     */
    private String accountId = "";

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.account_promote);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Only starts the request; the views stay unfilled until the what 1 message with code 100
        // arrives.
        loadFees();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.account_activity_withdraw, null);
        moneyEdit = getViewByID(view, R.id.et_with_draw_money);
        maxMoneyText = getViewByID(view, R.id.tv_with_draw_max_money);
        chooseAccountText = getViewByID(view, R.id.tv_with_draw_chose_account);
        accountTypeText = getViewByID(view, R.id.tv_with_draw_account_type);
        accountNumText = getViewByID(view, R.id.tv_with_draw_account_num);
        pwdText = getViewByID(view, R.id.tv_with_draw_pwd);
        sureText = getViewByID(view, R.id.tv_with_draw_sure);
        poundageText = getViewByID(view, R.id.tv_poundage);
        accountIcon = getViewByID(view, R.id.imageview_acc);
        withdrawHintText = getViewByID(view, R.id.tv_hint2);
        getCodeText = getViewByID(view, R.id.tv_get_code);
        codeEdit = getViewByID(view, R.id.et_code);
        hintText = getViewByID(view, R.id.tv_hint);
        defaultAccountLayout = getViewByID(view, R.id.linearLayout_default_acc);
        return view;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        chooseAccountText.setOnClickListener(this);
        pwdText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        defaultAccountLayout.setOnClickListener(this);
        getCodeText.setOnClickListener(this);

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                // Compares the typed amount with fees minus 2, both parsed with 0 as fallback.
                // With fees "500", typing "499" gives 499 > 498 and shows hint_over, while "498"
                // keeps hint1.
                if (NumberUtils.parseFloatOrDefault(text, 0) > (NumberUtils.parseFloatOrDefault(fees, 0) - 2)) {
                    hintText.setText(R.string.hint_over);
                } else {
                    hintText.setText(R.string.hint1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick must run first so the password pad keys handled in PutInPswActivity keep
        // working; ids matched by neither switch are ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_with_draw_chose_account:
            case R.id.linearLayout_default_acc:
                // 选择账户
                Intent intentChose = new Intent(getPageContext(), AccountManagerListActivity.class);
                intentChose.putExtra("is_choose_account", false);
                // Request code 10 is matched in onActivityResult, which reads the chosen account
                // from the "model" extra.
                startActivityForResult(intentChose, 10);
                break;
            case R.id.tv_get_code:
                // The dialog is closed in processHandlerMsg, which dismisses it on every message
                // it handles.
                TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
                new Thread() {
                    @Override
                    public void run() {
                        // Requests a code for the stored user id with type "0". Code 100 is posted
                        // as what 2; any other code goes to the sendMessage overload without a
                        // what value, together with the server message.
                        String json = UserApi.getVerifyCodeByUserId(UserPrefs.getUserId(getPageContext()), "0");
                        int code = JsonParser.getCode(json);
                        String msg = MessageUtils.getMessage(json);
                        if (code == 100) {
                            MessageUtils.sendMessage(getHandler(), 2, code, msg);
                        } else {
                            MessageUtils.sendMessage(getHandler(), code, msg);
                        }
                    }
                }.start();
                break;
            case R.id.tv_with_draw_sure:
                // 确认提现
                hideKeyboardThenCheck();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so backing out of the chooser keeps the previous
        // account.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10:
                    // 选择账户后
                    if (data != null) {
                        AccountManagerListModel accountManagerListModel = (AccountManagerListModel)
                                data.getSerializableExtra("model");
                        // Replaces accountId so a later submit goes to the chosen account rather
                        // than the default one set in fillViews.
                        accountId = accountManagerListModel.getUser_account_id();
                        accountNumText.setText(getString(R.string.with_draw_account_num) +
                                accountManagerListModel.getCard_master());
                        // Type strings "1", "2" and "3" map to 0, 1 and 2 (Alipay, WeChat, bank).
                        // Any other string leaves -1, so the icon and type text keep their
                        // previous values.
                        int accountType = -1;
                        switch (accountManagerListModel.getAccount_type()) {
                            case "1":
                                accountType = 0;
                                break;
                            case "2":
                                accountType = 1;
                                break;
                            case "3":
                                accountType = 2;
                                break;
                        }
                        switch (accountType) {
                            case 0:
                                accountIcon.setImageResource(R.drawable.account_alipay);
                                accountTypeText.setText(accountManagerListModel.getUser_account() + "(" +
                                        getString(R.string.account_alipay) + ")");
                                break;
                            case 1:
                                accountIcon.setImageResource(R.drawable.account_wechat);
                                accountTypeText.setText(accountManagerListModel.getUser_account() + "(" +
                                        getString(R.string.account_wechat) + ")");
                                break;
                            case 2:
                                accountIcon.setImageResource(R.drawable.account_bank);
                                // Bank accounts show the bank name in parentheses instead of a
                                // fixed label.
                                accountTypeText.setText(accountManagerListModel.getUser_account() + "(" +
                                        accountManagerListModel.getBank_name() + ")");
                                break;
                        }
                    }
                    break;
            }
        }
    }

    private void loadFees() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = AccountRequests.getUserFeesAndDefault(UserPrefs.getUserId(getPageContext()));
                int code = JsonParser.getCode(json);
                // what 1 carries the request code in arg1. obj holds the server message except for
                // code -1, which processHandlerMsg treats as a failed load.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = code;
                if (code != -1) {
                    msg.obj = MessageUtils.getMessage(json);
                }
                // The model and fees are stored on the worker thread before the message is sent,
                // so fillViews on the handler finds them set.
                if (code == 100) {
                    withDrawModel = ModelUtils.getModel(AccountWithDrawModel.class, json);
                    fees = withDrawModel.getUser_fees();
                }
                sendHandlerMessage(msg);
            }
        }).start();
    }

    private void submitWithDraw() {
        final String userId = UserPrefs.getUserId(getPageContext());
        // The amount is read on the calling thread before the request starts; the server call runs
        // on a worker thread and reports back through the handler.
        final String moneyStr = moneyEdit.getText().toString().trim();
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.add_withdraw_ing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = AccountRequests.addWithdrawal(moneyStr,
                        codeEdit.getText().toString().trim(),
                        accountId,
                        userId);
                int code = JsonParser.getCode(json);
                String msg = MessageUtils.getMessage(json);
                // Success is posted as what 0, which shows the message, sets RESULT_OK and
                // finishes; other codes go out through the overload without a what value.
                if (code == 100) {
                    MessageUtils.sendMessage(getHandler(), 0, code, msg);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }

            }
        }).start();
    }

    /**
     * 隐藏软键盘后检查
     */
    private void hideKeyboardThenCheck() {
        // The check is posted as what 20 with a 300 ms delay. It then runs on the handler, after
        // SystemUtils.hideSoftKeyboard has been called with moneyEdit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemUtils.hideSoftKeyboard(getPageContext(), moneyEdit);
                Message obtainNewHandlerMessage = getNewHandlerMessage();
                obtainNewHandlerMessage.what = 20;
                getHandler().sendMessageDelayed(obtainNewHandlerMessage, 300);
            }
        }).start();
    }

    private void fillViews() {
        int accountType = 0;
        // The maximum amount label shows the fees string exactly as returned by the server.
        maxMoneyText.setText(fees);
        withdrawHintText.setText(withDrawModel.getWithdrawals_desc());
        // The charge is parsed as a double, with 0 as fallback, then formatted with 0 as the
        // second argument and inserted into the poundage format string.
        String poundage = NumberUtils.formatNumber(NumberUtils.parseDoubleOrDefault(withDrawModel.getCharge(), 0), 0);
        poundageText.setText(String.format(getString(R.string.poundage), poundage));
        // An empty default account hides the default-account row and shows the choose-account text
        // instead; otherwise the row shows the holder name, icon and account number.
        if (TextUtils.isEmpty(withDrawModel.getAccount_info().getUser_account())) {
            defaultAccountLayout.setVisibility(View.GONE);
            chooseAccountText.setVisibility(View.VISIBLE);
        } else {
            defaultAccountLayout.setVisibility(View.VISIBLE);
            chooseAccountText.setVisibility(View.GONE);
            accountNumText.setText(getString(R.string.with_draw_account_num) + withDrawModel.getAccount_info().getCard_master());
            String account_type = withDrawModel.getAccount_info().getAccount_type();
            // Same type mapping as in onActivityResult, except that unknown strings set -1
            // explicitly and leave the icon and type text unset.
            switch (account_type) {
                case "1":
                    accountType = 0;
                    break;
                case "2":
                    accountType = 1;
                    break;
                case "3":
                    accountType = 2;
                    break;
                default:
                    accountType = -1;
                    break;
            }
            switch (accountType) {
                case 0:
                    accountIcon.setImageResource(R.drawable.account_alipay);
                    accountTypeText.setText(withDrawModel.getAccount_info().getUser_account() + "(" + getString(R.string.account_alipay) + ")");
                    break;
                case 1:
                    accountIcon.setImageResource(R.drawable.account_wechat);
                    accountTypeText.setText(withDrawModel.getAccount_info().getUser_account() + "(" + getString(R.string.account_wechat) + ")");
                    break;
                case 2:
                    accountIcon.setImageResource(R.drawable.account_bank);
                    accountTypeText.setText(withDrawModel.getAccount_info().getUser_account() + "(" + withDrawModel.getAccount_info().getBank_name() + ")");
                    break;
            }
        }
        withDrawModel.getAccount_info().getAccount_type();
        // accountId is taken from the default account info in both branches, so the what 20 check
        // decides from it whether an account has been chosen.
        accountId = withDrawModel.getAccount_info().getUser_account_id();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first closes the progress dialog, which covers the get-code and submit
        // paths that opened it.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();
                break;
            case 1:
                // Code 100 marks the page loaded and fills the views; -1 and every other code mark
                // it failed.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        fillViews();
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            case 2:
                // Re-enables the button and starts a countdown of 120 on it, using the server
                // message as the toast.
                getCodeText.setEnabled(true);
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                CountDownHelper.getInstance().startCountDown(getCodeText, 120, getPageContext());
                TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                break;
            case 20:
                // Checks run in order and stop at the first failure: empty amount, zero amount,
                // not a multiple of 100 or under 100, no account, then no code. For "250", 250 %
                // 100 = 50, so with_draw_hint3 is shown; "300" passes on to the account check.
                String moneyStr = moneyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(moneyStr)) {
                    TipUtils.getInstance().showToast(getPageContext(), getString(R.string.please) + getString(R.string.input_with_draw_money));
                } else if (NumberUtils.parseIntOrDefault(moneyStr, 0) == 0 || 0 == NumberUtils.parseFloatOrDefault(moneyStr, 0)) {
                    TipUtils.getInstance().showToast(getPageContext(), getString(R.string.withdraw_count_not_0));
                } else if (NumberUtils.parseIntOrDefault(moneyStr, 0) % 100 != 0 || NumberUtils.parseIntOrDefault(moneyStr, 0) < 100) {
                    TipUtils.getInstance().showToast(getPageContext(), getString(R.string.with_draw_hint3));
                } else if (TextUtils.isEmpty(accountId)) {
                    TipUtils.getInstance().showToast(getPageContext(), getString(R.string.with_draw_chose_account_type));
                } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    TipUtils.getInstance().showToast(getPageContext(), getString(R.string.pla_input_ver_code));
                } else {
                    submitWithDraw();
                }
                break;
            case MessageUtils.WHAT_FAILED:
                // arg1 of -1 shows the network-error string; any other code shows the server
                // message carried in obj.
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

    @Override
    protected void onPswComplete(String psw, PopupWindow popupWindow) {
        // Called by PutInPswActivity after the sixth digit. It dismisses the popup and submits the
        // withdrawal with the current form fields.
        popupWindow.dismiss();
        submitWithDraw();
    }

    @Override
    protected void onForgetPsw() {
        // The forgot link of the password pad opens PwdPaySetActivity.
        startActivity(new Intent(getPageContext(), PwdPaySetActivity.class));
    }
}
