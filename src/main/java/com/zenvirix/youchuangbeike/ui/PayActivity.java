/*
 * Runs the payment page for one order, letting the user pay from the account balance, WeChat,
 * Alipay, or the balance plus one of the two online methods. onPageLoad fetches the balance and
 * the pay-password flag on a worker thread and posts message 0, which sets the page's load state.
 * initValues registers a local broadcast receiver for pay results, shows the amount and makes the
 * first balance calculation. Checkbox clicks recompute the shared balanceNotEnough and
 * needOnlinePay flags, and confirm maps the ticked boxes to a method code for requestPay. Its
 * reply, message 1, starts the matching payment SDK, and a success from either the SDK or a
 * broadcast closes the page with RESULT_OK.
 */
package com.zenvirix.youchuangbeike.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.base.account.pay.AlipayHelper;
import com.zenvirix.youchuangbeike.base.account.pay.WxPayHelper;
import com.zenvirix.youchuangbeike.base.account.model.AccountUserFeesModel;
import com.zenvirix.youchuangbeike.base.account.model.WxRechargeModel;
import com.zenvirix.youchuangbeike.base.account.ui.PutInPswActivity;
import com.zenvirix.youchuangbeike.base.setting.ui.PwdPaySetActivity;
import com.zenvirix.youchuangbeike.ui.user.UserEditBundPhoneActivity;
import com.zenvirix.youchuangbeike.utils.AppUtils;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 支付界面（账户余额 微信 支付宝 ）
 */
public class PayActivity extends PutInPswActivity implements
        View.OnClickListener {

    private TextView payAmountView;// 本次支付
    private CheckBox balanceCheckBox;// 账户余额
    private TextView needPayAmountView;// 需支付的金额
    private CheckBox wechatCheckBox;// 微信
    private CheckBox alipayCheckBox;// 支付宝
    private TextView sureView;// 确定
    /**
     * Registered in initValues and unregistered in onDestroy; it receives the outcome of payments
     * that report back by local broadcast instead of through the handler.
     */
    private PayResultReceiver payStateReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * 账户余额是否不足支付金额
     */
    private boolean balanceNotEnough = false;
    /**
     * 是否需要网络支付，选择了余额，但是余额小于支付金额，需要网络支付
     */
    private boolean needOnlinePay = false;
    /**
     * Balance text written by the loader thread. For mark 1 it is user_fees plus consumption_fees;
     * otherwise it is user_fees alone. It stays null if the reply does not parse, and
     * updatePayAmount parses it with a default of 0.0.
     */
    private String userFees ;
    /**
     * Parsed reply from loadUserFees. Its is_set_pay_pwd flag decides whether a balance-only
     * payment opens the password window or asks the user to set a password first.
     */
    private AccountUserFeesModel accountFeesModel;
    /**
     * Written by the requestPay thread for methods 3 and 5 and read on the handler to start WeChat
     * pay; a null value there shows the WeChat failure toast.
     */
    private WxRechargeModel wxRechargeModel;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.pay);
        return false;
    }

    @Override
    public void onPageLoad() {
        // loadUserFees fetches the balance and whether a pay password is set. Its reply comes
        // back as message what 0, and that message decides the page's load state.
        loadUserFees();

    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_pay, null);
        payAmountView = getViewByID(view, R.id.tv_pay_pay_amount);
        balanceCheckBox = getViewByID(view, R.id.cb_pay_blance);
        needPayAmountView = getViewByID(view, R.id.tv_pay_need_pay_amount);
        wechatCheckBox = getViewByID(view, R.id.cb_pay_type_wechat);
        alipayCheckBox = getViewByID(view, R.id.cb_pay_type_alipay);
        sureView = getViewByID(view, R.id.tv_pay_sure);
        return view;
    }

    @Override
    public void initListeners() {
        balanceCheckBox.setOnClickListener(this);
        wechatCheckBox.setOnClickListener(this);
        alipayCheckBox.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    public void initValues() {
        payStateReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These three action strings must match the ones sent with the pay-result broadcasts;
        // PayResultReceiver tells them apart by action.
        intentFilter.addAction("meet_pay_state_success");
        intentFilter.addAction("meet_pay_state_cancel");
        intentFilter.addAction("meet_pay_state_failed");
        localBroadcastManager = LocalBroadcastManager
                .getInstance(getPageContext());
        localBroadcastManager.registerReceiver(payStateReceiver,
                intentFilter);

        // The launching Intent must carry a Bundle under "bundle" holding the amount string
        // "money", an optional int "mark" (default 1) and "order_sn", which requestPay reads.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String payAmount = String.format(getString(R.string.total_pay),
                bundle.getString("money"));
        payAmountView.setText(Html.fromHtml(payAmount));
        String extraInfo = "";
        // Any mark other than 1 adds the cash-bonus label to the balance text, matching
        // loadUserFees, which adds consumption_fees to the balance only when mark is 1.
        if (1 != bundle.getInt("mark", 1)) {
            extraInfo = "（" + getString(R.string.cash_bonus) + "）";
        }
        // 账户余额 userFees
        String blanceContent = String.format(getString(R.string.have_balance),
                extraInfo, userFees);
        balanceCheckBox.setText(blanceContent);

        // The first calculation ticks the balance box whenever the balance is positive.
        updatePayAmount(true);

    }

    /**
     * 更新需要支付的金额
     *
     * @param isFirstCalculate 是否是第一次计算，初始化显示使用
     */
    private void updatePayAmount(boolean isFirstCalculate) {
        needPayAmountView.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        String frees = userFees;
        LogUtils.log("pay_debug", "frees==" + frees);
        double userFrees = NumberUtils.parseDoubleOrDefault(frees, 0.0);
        LogUtils.log("pay_debug", "userFrees==" + userFrees);
        double payAmount = NumberUtils.parseDoubleOrDefault(bundle.getString("money"), 0.0);
        // A balance of zero or less, including one that fails to parse, makes the balance box
        // unclickable and counts as not enough.
        if (userFrees <= 0) {
            balanceCheckBox.setClickable(false);
            balanceNotEnough = true;
        } else {
            // The balance is short only when the amount is strictly larger. With an amount of 50
            // and a balance of 30 it is short; with 30 and 30 it covers the amount.
            if (payAmount > userFrees) {
                balanceNotEnough = true;
            } else {
                balanceNotEnough = false;
            }
            if (isFirstCalculate) {
                balanceCheckBox.setChecked(true);
            }


        }

        // On the first pass only the remainder is shown. With 50 and 30 the text shows 20.00, and
        // needOnlinePay is set so confirm is blocked until an online method is chosen. When the
        // balance suffices, needOnlinePay keeps its current value.
        if (isFirstCalculate) {
            if (balanceNotEnough) {
                needOnlinePay = true;
                needPayAmountView.setVisibility(View.VISIBLE);
                String formatTotal = String.format("%.2f", payAmount - userFrees);
                String string = String.format(
                        getString(R.string.also_need_pay_amount), formatTotal);
                needPayAmountView.setText(string);
            } else {
                needPayAmountView.setVisibility(View.INVISIBLE);
            }

        } else {
            // If the balance is ticked but short, the page still needs an online method for the
            // remainder. While neither WeChat nor Alipay is ticked, needOnlinePay stays true and
            // the "also need" text shows; once one is ticked, the flag clears and the actual-pay
            // text shows the same remainder.
            if (balanceCheckBox.isChecked()) {
                if (balanceNotEnough) {
                    needPayAmountView.setVisibility(View.VISIBLE);
                    if (!wechatCheckBox.isChecked()
                            && !alipayCheckBox.isChecked()) {
                        needOnlinePay = true;
                        // 账户余额不足
                        String string = String
                                .format(getString(R.string.also_need_pay_amount),
                                        String.format("%.2f", payAmount - userFrees));
                        needPayAmountView.setText(string);
                    } else {
                        needOnlinePay = false;
                        // 实际支付 格式"%.2f"
                        String string = String
                                .format(getString(R.string.format_need_pay_amount),
                                        String.format("%.2f",payAmount - userFrees));
                        needPayAmountView.setText(string);
                    }
                } else {
                    // A ticked balance that covers the amount needs no online part, so the
                    // remainder line is hidden.
                    needOnlinePay = false;
                    needPayAmountView.setVisibility(View.INVISIBLE);
                }
            } else {
                // With the balance unticked, the full amount is shown. For 50 the text shows
                // 50.00, and confirm stays blocked until WeChat or Alipay is ticked.
                needPayAmountView.setVisibility(View.VISIBLE);
                if (!wechatCheckBox.isChecked()
                        && !alipayCheckBox.isChecked()) {
                    needOnlinePay = true;
                    String string = String
                            .format(getString(R.string.also_need_pay_amount),
                                    String.format("%.2f", payAmount));
                    needPayAmountView.setText(string);
                } else {
                    needOnlinePay = false;
                    String string = String
                            .format(getString(R.string.format_need_pay_amount),
                                    String.format("%.2f", payAmount));
                    needPayAmountView.setText(string);
                }
            }

        }

    }

    /**
     * 获取账户余额及是否设置支付密码
     */
    private void loadUserFees() {
        final String userId = UserPrefs.getUserId(getPageContext());
        // The network call runs off the main thread. The fields are written here, and the reply
        // code is passed back as message 0 in arg1.
        new Thread() {
            public void run() {
                String accountUserFees = AccountRequests.getUserFees(userId);
                accountFeesModel = ModelUtils.getModel(
                        AccountUserFeesModel.class, accountUserFees);
                if (accountFeesModel != null) {
                    // For mark 1 the two fee strings are parsed with a default of 0 and added, so
                    // 10.5 and 4.25 give 14.75. The sum is passed to formatWithDecimals with 2
                    // decimals.
                    if (1 == getIntent().getBundleExtra("bundle").getInt("mark",
                            1)) {
                        double frees = NumberUtils.parseDoubleOrDefault(accountFeesModel
                                .getUser_fees(), 0) + NumberUtils.parseDoubleOrDefault(accountFeesModel.getConsumption_fees(), 0);
                        userFees = NumberUtils.formatWithDecimals(frees,2);
                    } else {
                        userFees = accountFeesModel.getUser_fees();
                    }
                }
                // The code is read even when the model failed to parse. processHandlerMsg maps 100
                // to SUCCESS, -1 to FAILED and any other value to NODATA.
                int code = JsonParser.getCode(accountUserFees);
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            };

        }.start();
    }

    /**
     * 检查是否需要设置支付密码
     */
    private void checkPayPassword() {
        // An empty or "0" login name means no phone is bound. The user is offered phone binding
        // (request 3), and a RESULT_OK from it calls this method again. Otherwise the pay-password
        // setup opens as request 2.
        if (TextUtils.isEmpty(UserPrefs.getLoginName(getPageContext()))
                || "0".equals(UserPrefs.getLoginName(getPageContext()))) {

            DialogUtils.showDialog(getPageContext(), getString(R.string.is_set_phone), new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    Intent intent = new Intent(getPageContext(), UserEditBundPhoneActivity.class);
                    startActivityForResult(intent, 3);
                    dialog.dismiss();
                }
            }, new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    dialog.dismiss();
                }
            }, true);
        } else {
            Intent intent = new Intent(getPageContext(), PwdPaySetActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * @param payMethod     支付方式 1 余额 2支付宝 3微信 4余额+支付宝 5余额+微信
     * @param paymentpasswd 支付密码 只有余额支付传
     */
    private void requestPay(final String payMethod, final String paymentpasswd) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        final String orderSn = bundle.getString("order_sn");
        final int mark = bundle.getInt("mark", 1);
        // The dialog is not cancelable. It closes when the handler processes any message or when
        // PayResultReceiver fires.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing,
                false);
        new Thread() {
            public void run() {
                String rechargeOrder = AccountRequests.hybridPayCashier(
                        orderSn, mark + "", payMethod, paymentpasswd);
                int code = JsonParser.getCode(rechargeOrder);
                String msg = JsonParser.getStringField(rechargeOrder, "msg");
                // On code 100 the bundle carries the server hint and the method code. Alipay
                // methods 2 and 4 add the decoded alipay_result, while WeChat methods 3 and 5 keep
                // the parsed model in the wxRechargeModel field instead. Method 1 adds nothing and
                // reaches the default branch of processHandlerMsg.
                if (code == 100) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hint", msg);
                    // 访问支付接口
                    bundle.putString("pay_type", payMethod);
                    switch (payMethod) {
                        case "2":
                        case "4":
                            String alipyInfo = JsonParser.getDecodedField(rechargeOrder,
                                    "result", "alipay_result");
                            bundle.putString("alipyInfo", alipyInfo);
                            break;
                        case "3":
                        case "5":
                            wxRechargeModel = ModelUtils.getModel(WxRechargeModel.class, rechargeOrder);

                            break;
                    }
                    Message msg1 = getNewHandlerMessage();
                    msg1.what = 1;
                    msg1.obj = bundle;
                    sendHandlerMessage(msg1);
                } else {
                    // Any other code goes out through MessageUtils.sendMessage together with the
                    // server's msg text.
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }

        }.start();
    }

    @Override
    protected void onPswComplete(String psw, PopupWindow window) {

        // Only the balance-only path opens the password window, so the entered password is sent
        // with method 1.
        window.dismiss();
        requestPay("1", psw);

    }

    @Override
    protected void onForgetPsw() {
        // Forgotten-password handling reuses the same flow as first-time setup: bind a phone if
        // needed, then set the password.
        checkPayPassword();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // Marks the password as set in the cached model, so the next confirm opens the
                    // password window without reloading the fees. This depends on accountFeesModel
                    // having been loaded.
                    accountFeesModel.setIs_set_pay_pwd("1");
                    break;
                case 3:
                    checkPayPassword();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cb_pay_blance:// 账户余额
                // When the balance is short, toggling it leaves any online choice in place, so the
                // two can be combined. When the balance suffices, touching it clears both online
                // boxes, making it a balance-only payment.
                if (balanceNotEnough) {
                    if (balanceCheckBox.isChecked()) {
                        balanceCheckBox.setChecked(true);
                    } else {
                        balanceCheckBox.setChecked(false);
                    }
                } else {
                    if (balanceCheckBox.isChecked()) {
                        balanceCheckBox.setChecked(true);
                    } else {
                        balanceCheckBox.setChecked(false);
                    }
                    wechatCheckBox.setChecked(false);
                    alipayCheckBox.setChecked(false);
                }
                updatePayAmount(false);
                break;
            // WeChat and Alipay exclude each other. Picking one unticks the balance only when the
            // balance could pay alone, so a combined payment happens only when the balance is
            // short.
            case R.id.cb_pay_type_wechat:
                if (!balanceNotEnough) {
                    balanceCheckBox.setChecked(false);
                }
                wechatCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                updatePayAmount(false);
                break;
            case R.id.cb_pay_type_alipay:
                if (!balanceNotEnough) {
                    balanceCheckBox.setChecked(false);
                }
                alipayCheckBox.setChecked(true);
                wechatCheckBox.setChecked(false);
                updatePayAmount(false);
                break;
            case R.id.tv_pay_sure:
                // Confirm first rejects an empty selection, then rejects a short balance that has
                // no online method covering the rest.
                if (!balanceCheckBox.isChecked() && !wechatCheckBox.isChecked()
                        && !alipayCheckBox.isChecked()) {
                    TipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_recharge_type);
                    break;
                }
                if (needOnlinePay) {
                    TipUtils.getInstance().showToast(getPageContext(), R.string.hint_choose_recharge_type);
                    break;
                }
                // The ticked boxes map to a method code: balance+WeChat is 5, balance+Alipay is 4,
                // balance alone is 1 through the password window, WeChat alone is 3 and Alipay
                // alone is 2. Each online path first checks that the app is installed.
                if (balanceCheckBox.isChecked()) {
                    if (wechatCheckBox.isChecked()) {

                        if (AppUtils.isWeixinInstalled(getPageContext())) {
                            requestPay("5", "");

                        } else {
                            TipUtils.getInstance().showToast(getPageContext(),R.string.please_install_first_wx);
                        }
                        break;
                    } else if (alipayCheckBox.isChecked()) {
                        if (AppUtils.isAlipayInstalled(getPageContext())) {
                            requestPay("4", "");
                        } else {
                            TipUtils.getInstance().showToast(getPageContext(),R.string.please_install_first_ali);
                        }

                    } else {
                        // A flag of "1" opens the password window, whose completion reaches
                        // onPswComplete. Any other value asks the user to set a password through
                        // checkPayPassword.
                        if ("1".equals(accountFeesModel.getIs_set_pay_pwd())) {
                            showPswWindow();
                        } else {
                            DialogUtils.showDialog(getPageContext(),
                                    getString(R.string.need_set_pay_password),
                                    new HHDialogListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View v) {
                                            dialog.dismiss();
                                            checkPayPassword();
                                        }
                                    }, new HHDialogListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View v) {
                                            dialog.dismiss();
                                        }
                                    }, true);
                        }

                    }

                } else {
                    if (wechatCheckBox.isChecked()) {
                        if (AppUtils.isWeixinInstalled(getPageContext())) {
                            requestPay("3", "");
                        } else {
                            TipUtils.getInstance().showToast(getPageContext(),R.string.please_install_first_wx);
                        }

                    } else {
                        // This branch is reached only with Alipay alone ticked, since the empty
                        // selection was rejected above.
                        if (AppUtils.isAlipayInstalled(getPageContext())) {
                            requestPay("2", "");
                        } else {
                            TipUtils.getInstance().showToast(getPageContext(),R.string.please_install_first_ali);
                        }

                    }
                }

                break;

        }

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message closes the progress dialog, including message 0 from the fee load.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:// 请求用户是否设置密码结果
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;

                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            // Code -1 shows the network-error toast and then, like every other failure code, the
            // message text carried in obj.
            case MessageUtils.WHAT_FAILED:
                switch (msg.arg1) {
                    case -1:
                        TipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
                        break;

                }
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            case 1:// 请求充值订单接口结果
                Bundle bundle = (Bundle) msg.obj;
                String payType = bundle.getString("pay_type");
                // Method "1" falls to the default branch. The server has already charged the
                // balance, so the hint is shown and the page closes with RESULT_OK.
                switch (payType) {
                    case "2":
                    case "4":
                        AlipayHelper.pay(this, getHandler(),
                                bundle.getString("alipyInfo"));
                        break;

                    case "3":
                    case "5":
                        if (wxRechargeModel != null) {
                            WxPayHelper.getInstance(getPageContext())
                                    .pay(getPageContext(), wxRechargeModel);
                        } else {
                            TipUtils.getInstance().showToast(getPageContext(), R.string.wx_pay_fa);
                        }
                        break;
                    default:
                        TipUtils.getInstance().showToast(getPageContext(), bundle.getString("hint"));
                        finishWithSuccess();
                        break;
                }
                break;
            case AlipayHelper.SDK_PAY_FLAG:// 支付宝支付
                // The Alipay result comes back through the handler passed to AlipayHelper.pay
                // under SDK_PAY_FLAG. Only a success closes the page; any other result leaves it
                // open so the user can retry.
                if (AlipayHelper.isPaySuccess((String) msg.obj)) {

                    finishWithSuccess();
                }
                break;
        }
    }

    /**
     * 充值成功状态下关闭页面
     */
    private void finishWithSuccess() {
        // Tells the calling screen that the payment went through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payStateReceiver != null) {
            localBroadcastManager.unregisterReceiver(payStateReceiver);
        }
    }

    /**
     * Handles pay results that arrive by local broadcast. Success closes the page, cancel shows
     * the cancel toast, and the remaining registered action, failed, shows the failure toast.
     */
    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            TipUtils.getInstance().dismissProgressDialog();
            if ("meet_pay_state_success".equals(intent.getAction())) {
                finishWithSuccess();
            } else if ("meet_pay_state_cancel"
                    .equals(intent.getAction())) {
                TipUtils.getInstance().showToast(context,R.string.wx_pay_cancel);
            } else {
                TipUtils.getInstance().showToast(context,R.string.wx_pay_fa);
            }
        }
    }
}
