/*
 * Shows the branch company application form, either empty for a new application or filled from the
 * server when an existing branch company id is passed in. initOnCreate picks the mode from the
 * "branch_company_id" extra and uses "0" for a new one. In edit mode, onPageLoad runs
 * loadBranchInfo on a worker thread and processHandlerMsg fills the form. submitForm sends the
 * form in two ways: the title bar's more button only submits, and the pay button submits and then
 * opens PayActivity with the order number and fee that the server returns. A successful payment
 * result finishes the page with RESULT_OK, and back presses ask for confirmation first.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.BusinessApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.constant.AppPaths;
import com.zenvirix.youchuangbeike.model.cooperation.BranchCompanyInfoModel;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * 公司加盟申请
 *
 */

public class CompanyApplyActivity extends HHBaseImageActivity implements View.OnClickListener {

    /**
     * 选择地区
     */
    private TextView provinceView;
    /**
     * 真实姓名
     */
    private EditText nameEdit;
    /**
     * 联系电话
     */
    private EditText contactNumberEdit;
    /**
     * 行业
     */
    private EditText industryEdit;
    /**
     * 团队人数
     */
    private EditText teamNumEdit;
    /**
     * 办公城市
     */
    private EditText officeCityEdit;
    /**
     * 身份证正面照
     */
    private ImageView idCardFrontImage;
    /**
     * 身份证反面照
     */
    private ImageView idCardBackImage;
    /**
     * 支付按钮
     */
    private TextView payButton;
    /**
     * 申请被拒绝的理由
     */
    private TextView failReasonView;
    /**
     * 接收合作协议的checkbox
     */
    private CheckBox agreementCheck;
    /**
     * 合作协议的显示
     */
    private TextView agreementView;
    /**
     * 分店公司信息
     */
    private BranchCompanyInfoModel branchInfo;
    /**
     * 分公司id，如果是0，添加，不为0，编辑
     */
    private String branchCompanyId = "0";
    /**
     * 0正面，1反面
     */
    private int imageSide;
    /**
     * 选择的省份id
     */
    private String provinceId;
    /**
     * 正面照
     */
    private String frontImagePath = "";
    /**
     * 反面照
     */
    private String backImagePath = "";
    /**
     * 订单号
     */
    private String orderSn;
    /**
     * 费用
     */
    private String orderTotalFees;
    /**
     * 合作协议
     */
    private String agreementUrl;

    @Override
    public boolean initOnCreate() {
        // The agreement link is saved here for the agreement view's click.
        setPageTitle(R.string.branch_company);
        agreementUrl = getIntent().getStringExtra("company_agreement_url");
        // With no id the form is new, so the page is marked loaded at once and true is returned.
        // With an id, the id is kept for loading and false is returned, and processHandlerMsg sets
        // SUCCESS or FAILED later.
        if (TextUtils.isEmpty(getIntent().getStringExtra("branch_company_id"))) {
            branchCompanyId = "0";
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        } else {
            branchCompanyId = getIntent().getStringExtra("branch_company_id");
            return false;
        }
    }

    @Override
    public void onPageLoad() {
        loadBranchInfo();
    }

    /**
     * 加载分公司信息
     */
    private void loadBranchInfo() {
        // On a worker thread the saved record is fetched and, on code 100, parsed into branchInfo.
        // Message what 1 is posted in every case with the code. processHandlerMsg reads that code
        // as arg1 to decide between filling the form and showing the failed state.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = BusinessApi.getBranchCompanyInfo(branchCompanyId);
                int code = JsonParser.getCode(json);
                if (100 == code) {
                    // 获取成功
                    branchInfo = ModelUtils.getModel(BranchCompanyInfoModel.class, json);
                }
                MessageUtils.sendMessage(getHandler(), 1, code, "");
            }
        }).start();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_company_apply, null);
        provinceView = (TextView) getViewByID(view, R.id.tv_province);
        nameEdit = (EditText) getViewByID(view, R.id.et_name);
        contactNumberEdit = (EditText) getViewByID(view, R.id.et_contact_number);
        industryEdit = (EditText) getViewByID(view, R.id.et_industry);
        teamNumEdit = (EditText) getViewByID(view, R.id.et_team_num);
        officeCityEdit = (EditText) getViewByID(view, R.id.et_office_city);
        idCardFrontImage = (ImageView) getViewByID(view, R.id.image_id_card_front);
        idCardBackImage = (ImageView) getViewByID(view, R.id.image_id_card_back);
        payButton = (TextView) getViewByID(view, R.id.tv_sumit_pay);
        failReasonView = (TextView) getViewByID(view, R.id.tv_fail_reason);
        agreementCheck = (CheckBox) getViewByID(view, R.id.cb_branch_agreement);
        agreementView = (TextView) getViewByID(view, R.id.tv_branch_agreement);
        return view;
    }

    /**
     * 填充表单
     */
    private void fillForm() {
        // This runs only after a successful load, so branchInfo is set. The rejection reason row
        // is shown only when the server sent one, after the label string.
        if (TextUtils.isEmpty(branchInfo.getNo_pass_reason())) {
            failReasonView.setVisibility(View.GONE);
        } else {
            failReasonView.setVisibility(View.VISIBLE);
            failReasonView.setText(getString(R.string.no_pass_rason) + branchInfo.getNo_pass_reason());
        }
        // provinceId is restored as well, so resubmitting without opening the province picker
        // still sends the saved province.
        provinceId = branchInfo.getProvince_id();
        provinceView.setText(branchInfo.getProvince_name());
        nameEdit.setText(branchInfo.getReal_name());
        // This puts the cursor at the end of the loaded name.
        nameEdit.setSelection(nameEdit.getText().length());
        contactNumberEdit.setText(branchInfo.getTel());
        industryEdit.setText(branchInfo.getTrade());
        teamNumEdit.setText(branchInfo.getTeam_num());
        officeCityEdit.setText(branchInfo.getWork_office_city());
        // The saved photos are only shown as images. frontImagePath and backImagePath stay empty,
        // so an edit sends empty paths unless new photos are picked.
        ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.id_card_back, branchInfo.getId_card_back(),
                idCardBackImage);
        ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.id_card_front, branchInfo.getId_card_face(),
                idCardFrontImage);
    }

    @Override
    public void initValues() {
        // 计算图片大小
        int width = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30.0F)) / 2;
        // Two photos sit side by side with 30 dp kept free, at a 33:23 shape. For example, on a
        // 1080 px screen at density 3: (1080 - 90) / 2 = 495 wide and 495 * 23 / 33 = 345 high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 23 / 33);
        idCardFrontImage.setLayoutParams(params);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, width * 23 / 33);
        // Only the back photo gets a 10 dp left margin, which is the gap between the two.
        params1.setMargins(DensityUtils.dip2px(getPageContext(), 10.0F), 0, 0, 0);
        idCardBackImage.setLayoutParams(params1);
        DefaultTopViewManager topManager = getTopManager().getAvailableManager();
        // The title bar's more area becomes a Submit button; onClick sends it to submitForm(0)
        // through the id hh_ll_top_more.
        topManager.getMoreTextView().setText(R.string.submit);
        topManager.getMoreTextView().setTextColor(getResources().getColor(R.color.white_text));
        topManager.getMoreLayout().setOnClickListener(this);
        topManager.getBackTextView().setOnClickListener(this);
        // The deposit amount comes from the "company_fees" extra and is placed into the
        // pay_deposit format string.
        payButton.setText(String.format(getString(R.string.pay_deposit), getIntent().getStringExtra("company_fees")));
    }

    @Override
    public void initListeners() {
        idCardFrontImage.setOnClickListener(this);
        idCardBackImage.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_province:
                // 选择地区
                Intent intent1 = new Intent(getPageContext(), CompanyApplySelectProvinceList.class);
                // Apply type "2" goes to the province list, and request 0 brings back its name and
                // id in onActivityResult.
                intent1.putExtra("apply_type", "2");
                startActivityForResult(intent1, 0);
                break;
            case R.id.image_id_card_front:
                // 正面照片
                imageSide = 0;
                getImage(1);
                break;
            case R.id.image_id_card_back:
                // 反面照片
                imageSide = 1;
                getImage(1);
                break;
            case R.id.tv_branch_agreement:
                // 合作协议
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.branch_agreement_title));
                // The agreement opens in the web view with the link read in initOnCreate.
                intent.putExtra("url", agreementUrl);
                startActivity(intent);
                break;
            case R.id.tv_sumit_pay:
                // 提交并支付
                submitForm(1);
                break;
            case R.id.hh_tv_top_back:
                showExitDialog();
                break;
            case R.id.hh_ll_top_more:
                // 提交
                submitForm(0);
                break;
            default:
                break;
        }
    }

    /**
     * 开始支付
     */
    private void startPay() {
        // Payment starts only when the last successful submit returned both an order number and a
        // fee; otherwise nothing happens after the toast.
        if (!TextUtils.isEmpty(orderSn) && !TextUtils.isEmpty(orderTotalFees)) {
            Intent intent = new Intent(getPageContext(), PayActivity.class);
            Bundle bundle = new Bundle();
            // The bundle carries mark 4, the order number and the fee. Request 3 lets
            // onActivityResult finish this page once payment reports RESULT_OK.
            bundle.putInt("mark", 4);
            bundle.putString("order_sn", orderSn);
            bundle.putString("money", orderTotalFees);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the payment, and its success closes this page with RESULT_OK. Request 0 is
        // the province picker, and its result is only used when data was returned.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 支付结束
                case 3:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 0:
                    if (data != null) {
                        provinceView.setText(data.getStringExtra("provinceName"));
                        provinceId = data.getStringExtra("provinceId");
                    }
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    protected void onImageSelectFinish(ArrayList<String> arrayList) {

        // A side of 0 replaces the front photo path and preview; any other value replaces the back
        // photo.
        if (0 == imageSide) {
            // 正面照片
            frontImagePath = arrayList.get(0);
            ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_front, frontImagePath,
                    idCardFrontImage);
        } else {
            // 反面照片
            backImagePath = arrayList.get(0);
            ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_back, backImagePath,
                    idCardBackImage);
        }
    }

    /**
     * 提交表单
     *
     * @param payType 0提交，1提交并支付
     */
    private void submitForm(final int payType) {
        // The first empty text field in this order shows its toast and stops the submit.
        if (TextUtils.isEmpty(provinceView.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.select_province);
        } else if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_name_with);
        } else if (TextUtils.isEmpty(contactNumberEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_content_with);
        } else if (TextUtils.isEmpty(industryEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_industry);
        } else if (TextUtils.isEmpty(teamNumEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_team_num);
        } else if (TextUtils.isEmpty(officeCityEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_office_city);
        } else {
            // Both photos are needed only for a new application ("0"). When editing, a missing
            // photo is sent as an empty path, and the server keeps the stored one.
            if ("0".equals(branchCompanyId)) {
                if (TextUtils.isEmpty(frontImagePath)) {
                    TipUtils.getInstance().showToast(getPageContext(), R.string.front_id);
                    return;
                }
                if (TextUtils.isEmpty(backImagePath)) {
                    TipUtils.getInstance().showToast(getPageContext(), R.string.back_id);
                    return;
                }
            }
            // When compression succeeds, the field itself is replaced with the compressed file, so
            // later submits start from that copy. When it fails, the picked file is sent as it is.
            if (!TextUtils.isEmpty(frontImagePath)) {
                // 压缩照片
                String imagePath = AppPaths.imageDir + System.currentTimeMillis() + ".jpg";
                boolean imageSuc = HHImageUtils.getInstance(AppPaths.imageDir).compressImage(frontImagePath, 1000, 1000, imagePath, 70);
                if (imageSuc) {
                    frontImagePath = imagePath;
                }
            }
            if (!TextUtils.isEmpty(backImagePath)) {
                // 压缩照片
                String imagePath = AppPaths.imageDir + System.currentTimeMillis() + ".jpg";
                boolean imageSuc = HHImageUtils.getInstance(AppPaths.imageDir).compressImage(backImagePath, 1000, 1000, imagePath, 70);
                if (imageSuc) {
                    backImagePath = imagePath;
                }
            }
            // The agreement is checked after compression, so the photo fields may already point to
            // compressed copies when this toast stops the submit.
            if (!agreementCheck.isChecked()) {
                TipUtils.getInstance().showToast(getPageContext(), R.string.agree_branch_agreement);
            } else {
                TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The worker thread reads the text fields and photo paths when it runs,
                        // and branchCompanyId tells the server whether to add ("0") or update.
                        String json = BusinessApi.addBranchCompany(branchCompanyId,
                                industryEdit.getText().toString().trim(), officeCityEdit.getText().toString().trim(),
                                teamNumEdit.getText().toString().trim(), contactNumberEdit.getText().toString().trim(),
                                nameEdit.getText().toString().trim(), provinceId, UserPrefs.getUserId(getPageContext()),
                                backImagePath, frontImagePath);
                        int code = JsonParser.getCode(json);
                        String msg = MessageUtils.getMessage(json);
                        if (100 == code) {
                            // The order number and fee are stored on the activity, and startPay
                            // reads them after what 4 reaches the handler.
                            orderSn = JsonParser.getDecodedField(json, "result", "order_sn");
                            orderTotalFees = JsonParser.getDecodedField(json, "result", "order_total_fees");
                            // Success posts what 2 for submit only and what 4 for submit and pay,
                            // so processHandlerMsg knows whether to open payment.
                            if (payType == 0) {
                                MessageUtils.sendMessage(getHandler(), 2, code, msg);
                            } else {
                                MessageUtils.sendMessage(getHandler(), 4, code, msg);
                            }
                        } else {
                            MessageUtils.sendMessage(getHandler(), code, msg);
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        // The back key and the title bar back both come here. Confirming finishes the page and
        // loses the form, and the other button only closes the dialog.
        DialogUtils.showDialog(getPageContext(), getString(R.string.is_back), new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                finish();
                dialog.dismiss();
            }
        }, new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed first for every message, including the what 1 load
        // result, for which none was shown.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 1:
                // 获取数据
                if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                    fillForm();
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case 2:
                // 提交
                TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                break;
            case 4:
                // 提交
                TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // After the toast, payment opens with the order details stored by the worker
                // thread.
                startPay();
                break;
            case MessageUtils.WHAT_FAILED:

                // Failures show the server message and keep the page open, so the form can be
                // corrected and sent again.
                TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                break;
            default:
                break;
        }
    }

}
