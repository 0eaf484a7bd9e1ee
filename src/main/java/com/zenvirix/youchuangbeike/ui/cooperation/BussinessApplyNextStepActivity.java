/*
 * Collects the second part of a supplier application, adds it to the BusinessApplyModel passed in
 * under the "model" extra, and submits it. Brand influence and production mode are picked in
 * UserBussinessModelSelectActivity, and its name and id come back through onActivityResult. The
 * two photos come from the base class picker through onImageSelectFinish, where imageSide says
 * which one is being set. submitApply checks the form, compresses the photos and sends the request
 * on a worker thread, and processHandlerMsg handles the reply on the handler. Back presses from
 * the hardware key or the title bar both ask for confirmation first.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.BusinessApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.constant.AppPaths;
import com.zenvirix.youchuangbeike.model.cooperation.BusinessApplyModel;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * 商家入驻申请
 *
 */

public class BussinessApplyNextStepActivity extends HHBaseImageActivity implements View.OnClickListener {
    /**
     * 品牌影响力
     */
    private TextView brandInfluenceView;
    /**
     * 区域渠道
     */
    private EditText areaEdit;
    /**
     * 生产方式
     */
    private TextView productionMethodsView;
    /**
     * 商品原产地
     */
    private EditText productOriginEdit;
    /**
     * 产品认证证明，产品检测报告
     */
    private CheckBox productReportCheck;
    /**
     * 提供售后服务，提供退货服务
     */
    private CheckBox afterSalesReturnCheck;
    /**
     * 姓名职务
     */
    private EditText namePositionEdit;
    /**
     * 联系方式
     */
    private EditText contactEdit;
    /**
     * 正面照片
     */
    private ImageView frontImageView;
    /**
     * 反面照片
     */
    private ImageView backImageView;
    /**
     * 提交
     */
    private TextView submitButton;
    /**
     * 品牌影响力id
     */
    private String brandInfluenceId;
    /**
     * 生产方式id
     */
    private String productionModeId;
    /**
     * 上一级传入的信息
     */
    private BusinessApplyModel applyModel;
    /**
     * 0是正面，1是反面
     */
    private int imageSide = 0;
    /**
     * 正面图片路径
     */
    private String frontImagePath;
    /**
     * 反面图片路径
     */
    private String backImagePath;

    @Override
    public boolean initOnCreate() {
        return false;
    }

    @Override
    public void onPageLoad() {
        // Nothing is fetched for this page, so it is marked loaded at once; the form starts empty
        // and builds on the model from the previous step.
        changeLoadState(HHLoadState.SUCCESS);
    }

    @Override
    public View initView() {
        // Every view field is bound here, and initValues and initListeners use these fields
        // afterwards.
        View view = View.inflate(getPageContext(), R.layout.activity_bussiness_apply_next_step, null);
        brandInfluenceView = (TextView) getViewByID(view, R.id.tv_brand_influence);
        areaEdit = (EditText) getViewByID(view, R.id.et_area);
        productionMethodsView = (TextView) getViewByID(view, R.id.tv_production_methods);
        productOriginEdit = (EditText) getViewByID(view, R.id.et_product_origin);
        productReportCheck = (CheckBox) getViewByID(view, R.id.ck_product_report);
        afterSalesReturnCheck = (CheckBox) getViewByID(view, R.id.ck_after_sales_return);
        namePositionEdit = (EditText) getViewByID(view, R.id.et_name_position);
        contactEdit = (EditText) getViewByID(view, R.id.et_contact_information);
        frontImageView = (ImageView) getViewByID(view, R.id.image_front);
        backImageView = (ImageView) getViewByID(view, R.id.image_back);
        submitButton = (TextView) getViewByID(view, R.id.tv_sumit);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.supplier_apply);
        // Holds what the previous step filled in. submitApply writes this page's fields into the
        // same object and sends it whole, so the extra must be present before submit.
        applyModel = (BusinessApplyModel) getIntent().getSerializableExtra("model");
        // 计算图片大小
        int width = (getResources().getDisplayMetrics().widthPixels - 30) / 2;
        // The width above is half the screen less 30 px, for example (1080 - 30) / 2 = 525 on a
        // 1080 px screen. Only the width changes and the height comes from the layout. The same
        // params object is given to both views, so they share that width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frontImageView.getLayoutParams();
        layoutParams.width = width;
        frontImageView.setLayoutParams(layoutParams);
        backImageView.setLayoutParams(layoutParams);
        DefaultTopViewManager topManager = getTopManager().getAvailableManager();
        // The title bar back view goes to onClick, where its id hh_tv_top_back opens the same
        // confirmation as the hardware back key.
        topManager.getBackTextView().setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        brandInfluenceView.setOnClickListener(this);
        productionMethodsView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. Request 1 is the production mode picker and request 3 the
        // brand influence picker, both started in onClick. Each returns a display name for the
        // text view and an id that submitApply sends.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    productionMethodsView.setText(data.getStringExtra("name"));
                    productionModeId = data.getStringExtra("id");
                    break;

                case 3:
                    brandInfluenceView.setText(data.getStringExtra("name"));
                    brandInfluenceId = data.getStringExtra("id");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 照片回调
     */
    @Override
    protected void onImageSelectFinish(ArrayList<String> arrayList) {
        // imageSide was set by the photo view that opened the picker. 0 stores the first returned
        // path as the front photo and shows it over the default_front placeholder; 1 does the same
        // for the back photo.
        if (imageSide == 0) {
            frontImagePath = arrayList.get(0);
            ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_front, frontImagePath,
                    frontImageView);
        } else {
            backImagePath = arrayList.get(0);
            ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_back, backImagePath, backImageView);
        }
    }
    /**
     * 提交申请
     */
    private void submitApply() {
        // The first empty field in this order shows its own toast and stops the submit, so only
        // one problem is reported per tap. The photos are checked last because their paths are
        // fields, not view text.
        if (TextUtils.isEmpty(brandInfluenceView.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.select_brand_influence);
        } else if (TextUtils.isEmpty(areaEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_area);
        }else if (TextUtils.isEmpty(productionMethodsView.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.select_production_methods);
        } else if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_contact_information);
        } else if (TextUtils.isEmpty(productOriginEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_product_origin);
        } else if (TextUtils.isEmpty(namePositionEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.input_name_position);
        }else if (TextUtils.isEmpty(frontImagePath)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.front);
        } else if (TextUtils.isEmpty(backImagePath)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.back);
        } else {
            // The ids come from the picker results. The text checks above only prove that a name
            // is shown, and the ids were set together with those names.
            applyModel.setBrand_influence_type(brandInfluenceId);
            applyModel.setProduction_mode(productionModeId);
            applyModel.setRegion_or_channel(areaEdit.getText().toString().trim());
            applyModel.setTel(contactEdit.getText().toString().trim());
            applyModel.setProduction_address(productOriginEdit.getText().toString().trim());
            applyModel.setReal_name(namePositionEdit.getText().toString().trim());
            // Each checkbox is sent as "1" when ticked and "2" when not.
            if (productReportCheck.isChecked()) {
                applyModel.setProduct_report("1"); //提供
            } else {
                applyModel.setProduct_report("2");
            }
            if (afterSalesReturnCheck.isChecked()) {
                applyModel.setProduct_return("1");  //提供
            } else {
                applyModel.setProduct_return("2");
            }
            // The "_back" suffix keeps the two compressed files apart.
            String frontPath = AppPaths.imageDir + System.currentTimeMillis() + ".jpg";
            // Both photos are compressed into AppPaths.imageDir with the arguments 1000, 1000 and
            // 70, and the picked files stay unchanged.
            String backPath = AppPaths.imageDir + System.currentTimeMillis() + "_back.jpg";
            boolean front = HHImageUtils.getInstance(AppPaths.imageDir).compressImage(frontImagePath, 1000, 1000, frontPath, 70);
            boolean back = HHImageUtils.getInstance(AppPaths.imageDir).compressImage(backImagePath, 1000, 1000, backPath, 70);
            // If compression returns false, the picked file's own path is sent instead, so a
            // failed compression never blocks the submit.
            if (front) {
                applyModel.setId_card_face(frontPath);
            } else {
                applyModel.setId_card_face(frontImagePath);
            }
            if (back) {
                applyModel.setId_card_back(backPath);
            } else {
                applyModel.setId_card_back(backImagePath);
            }
            // The user id is read at submit time from UserPrefs and is not carried over from the
            // previous step.
            applyModel.setUser_id(UserPrefs.getUserId(getPageContext()));
            // The dialog cannot be cancelled by the user; processHandlerMsg dismisses it when the
            // worker thread posts its result.
            TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
            // The request runs off the UI thread. Code 100 is posted as what 2. Any other code
            // is posted as what 100 (MessageUtils.WHAT_FAILED), for which processHandlerMsg shows a toast.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // This network call blocks, which is why it runs on the worker thread. Only
                    // the parsed code and message are passed back to the UI.
                    String json = BusinessApi.addSupplierApplication(applyModel);
                    int code = JsonParser.getCode(json);
                    String msg = MessageUtils.getMessage(json);
                    if (100 == code) {
                        MessageUtils.sendMessage(getHandler(), 2, code, msg);
                    } else {
                        MessageUtils.sendMessage(getHandler(), code, msg);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        // A picker intent is built on every click but only the two picker cases use it. The "type"
        // extra picks the list: 2 for brand influence, 3 for production mode.
        Intent intent = new Intent(getPageContext(), UserBussinessModelSelectActivity.class);
        switch (view.getId()) {
            case R.id.tv_brand_influence:
                intent.putExtra("type", 2);
                startActivityForResult(intent, 3);
                break;

            case R.id.tv_production_methods:
                intent.putExtra("type", 3);
                startActivityForResult(intent, 1);
                break;
            case R.id.image_front:
                // The chosen side is remembered before the picker opens, because
                // onImageSelectFinish only receives paths.
                imageSide = 0;
                getImage(1);
                break;
            case R.id.image_back:
                imageSide = 1;
                getImage(1);
                break;
            case R.id.tv_sumit:
                submitApply();
                break;
            case R.id.hh_tv_top_back:
                // 提示
                showBackDialog();
                break;
            default:
                break;
        }
    }

    /**
     * super is not called, so back never closes the page directly. Only the confirm button of the
     * dialog finishes it.
     */
    @Override
    public void onBackPressed() {
        // 提示
        showBackDialog();
    }

    /**
     * 提示对话框
     */
    private void showBackDialog() {
        DialogUtils.showDialog(getPageContext(), getString(R.string.is_back_last), new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                // Confirming finishes the page, and all entries on this page are lost. The other
                // button only closes the dialog.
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
        // The progress dialog is dismissed first, for every message.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 2:
                // On success the server's message is shown and RESULT_OK goes back to the caller
                // before the page closes.
                TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                setResult(RESULT_OK);
                finish();
                break;
            case MessageUtils.WHAT_FAILED:
                // On failure the server message is shown and the page stays open with its entries,
                // so the user can retry.
                TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                break;

            default:
                break;
        }
    }

}
