/*
 * Collects invoice choices for an order into a Map<String, String> from the caller and passes that
 * map to a BaseCallBack when confirmed. The constructor only binds views and sets closing, through
 * the close icon or a tap on the outer view. setData has to run before the popup is used: it
 * prefills the phone, installs the radio, help-link and confirm listeners, and they all write into
 * the same map in place. On confirm, unless invoice_type is "0", checkInvoiceInfo and setTaxInfo
 * read the edit fields, put user_tel, user_email, company_name and tax_no into the map, and show a
 * toast at the first empty field.
 */
package com.zenvirix.youchuangbeike.moduleshops.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.BaseCallBack;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.Map;

/**
 * 显示订单发票的弹出框
 */
public class ShowOrderInvoicePopupWindow extends PopupWindow {
    private EditText taxNameEditText;
    private EditText taxIdentifierEditText;
    private EditText phoneEditText;
    private EditText emailEditText;
    private ScrollView scrollView;
    private LinearLayout invoiceInfoLinearLayout;
    private LinearLayout taxLinearLayout;
    private TextView sureTextView;
    private RadioGroup typeRadioGroup;
    private RadioGroup headRadioGroup;
    private RadioGroup contentRadioGroup;
    private TextView contentTextView;
    private ImageView taxIdentifierImageView;

    public ShowOrderInvoicePopupWindow(Context context) {
        super(context);
        View contentView = View.inflate(context, R.layout.shops_window_order_invoice, null);
        ImageView ivClose = (ImageView) ViewHelper.findView(contentView, R.id.iv_order_invoice_close);
        sureTextView = (TextView) ViewHelper.findView(contentView, R.id.tv_order_invoice_sure);
        scrollView = (ScrollView) ViewHelper.findView(contentView, R.id.sv_order_invoice);
        typeRadioGroup = (RadioGroup) ViewHelper.findView(contentView, R.id.rg_order_invoice_type);
        invoiceInfoLinearLayout = (LinearLayout) ViewHelper.findView(contentView, R.id.ll_order_invoice_info);
        headRadioGroup = (RadioGroup) ViewHelper.findView(contentView, R.id.rg_order_invoice_head);
        taxLinearLayout = (LinearLayout) ViewHelper.findView(contentView, R.id.ll_order_invoice_tax);
        taxNameEditText = (EditText) ViewHelper.findView(contentView, R.id.et_order_invoice_tax_name);
        taxIdentifierEditText = (EditText) ViewHelper.findView(contentView, R.id.et_order_invoice_tax_identifier);
        taxIdentifierImageView = (ImageView) ViewHelper.findView(contentView, R.id.iv_order_invoice_tax_identifier);
        phoneEditText = (EditText) ViewHelper.findView(contentView, R.id.et_order_invoice_phone);
        emailEditText = (EditText) ViewHelper.findView(contentView, R.id.et_order_invoice_email);
        contentRadioGroup = (RadioGroup) ViewHelper.findView(contentView, R.id.rg_order_invoice_content);
        contentTextView = (TextView) ViewHelper.findView(contentView,R.id.tv_order_invoice_content);

        setContentView(contentView);
        setWidth(-1);
        // Width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT): the popup spans the screen width
        // and is as tall as its content.
        setHeight(-2);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
        setBackgroundDrawable(new BitmapDrawable());
        // Any click that reaches the outer view closes the popup, the same as the close icon.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置弹窗需要的数据和监听
     */
    public void setData(final Context context, final Map<String, String> map,
                        final BaseCallBack listener) {
        // Prefills the phone from the stored login name, both in the map and in the field, so
        // user_tel is set even if the user never invoices.
        String loginPhone = UserPrefs.getLoginName(context);
        if (!TextUtils.isEmpty(loginPhone)) {
            map.put("user_tel",loginPhone);
            phoneEditText.setText(loginPhone);
        }
        // Each setData call replaces the listeners from an earlier call, and the new ones write
        // into the map passed this time.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_order_invoice_electronic_common_invoice) {
                    map.put("invoice_type","1");//开具普通发票
                    invoiceInfoLinearLayout.setVisibility(View.VISIBLE);
                    // Written directly as well, because check() fires the head listener only if
                    // the checked button changes; when person is already checked, nothing else
                    // would reset the title.
                    map.put("invoice_title","1");//初始化抬头默认个人
                    // If this changes the selection, the head listener runs and also hides the tax
                    // fields and moves focus to the phone field.
                    headRadioGroup.check(R.id.rb_order_invoice_person);
                    taxLinearLayout.setVisibility(View.GONE);
                    // When this changes the selection, the content listener puts invoice_type "1",
                    // the same value just written for an ordinary invoice.
                    contentRadioGroup.check(R.id.rb_order_invoice_goods_details);//发票内容初始化默认商品明细
                } else {
                    // "0" is the value the confirm handler tests to skip every invoice check.
                    map.put("invoice_type","0");//不开发票
                    invoiceInfoLinearLayout.setVisibility(View.GONE);
                }

            }
        });
        headRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // "2" marks a company title; checkInvoiceInfo then requires the company name and
                // tax number first.
                if (checkedId == R.id.rb_order_invoice_company) {
                    map.put("invoice_title","2");//抬头为企业
                    taxLinearLayout.setVisibility(View.VISIBLE);
                    taxNameEditText.requestFocus();
                } else {
                    map.put("invoice_title","1");//抬头为   个人
                    taxLinearLayout.setVisibility(View.GONE);
                    phoneEditText.requestFocus();
                }
            }
        });
        taxIdentifierImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page with helper_id "4" and the tax number title; the context is
                // used to start the activity.
                Intent intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", context.getString(R.string.tax_identifier));
                intent.putExtra("helper_id", "4");
                context.startActivity(intent);
            }
        });

        // Writes the same invoice_type key as the type group: goods type gives "2" and goods
        // details give "1". Either value differs from "0", so confirm still runs the checks.
        contentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_order_invoice_goods_type) {
                    map.put("invoice_type","2");//发票内容为商品类别
                    contentTextView.setText(Html.fromHtml(context.getString(R.string.goods_type_hint)));
                    // The hint is clickable only for goods type, and a click opens the help page
                    // with helper_id "5".
                    contentTextView.setClickable(true);//可点击
                } else {
                    map.put("invoice_type","1");//发票内容为商品明细
                    contentTextView.setText(R.string.goods_details_hint);
                    contentTextView.setClickable(false);//不可点击
                }
            }
        });

        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", context.getString(R.string.invoice_content_detail));
                intent.putExtra("helper_id", "5");
                context.startActivity(intent);
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开发票时才需要检查发票信息（抬头、手机号码、邮箱）
                if (!"0".equals(map.get("invoice_type"))) {
                    LogUtils.log("dev", "invoice_type==" + map.get("invoice_type"));
                    // If the map has no invoice_type at all, get returns null, which is not "0",
                    // so the checks run in that case too. Any failed check returns here and the
                    // callback is not called.
                    if (!checkInvoiceInfo(context, map)) {
                        return;
                    }

                }


                // On success the caller receives the same map object that the listeners filled,
                // not a copy.
                if (listener != null) {
                    listener.callBack(map);
                }
            }
        });


    }

    //检查发票信息是否填写正确
    private boolean checkInvoiceInfo(Context context,
                                     final Map<String, String> map) {
        //抬头为企业时需要检查公司抬头和税号是否填写
        if("2".equals(map.get("invoice_title")) && !setTaxInfo(context, map)) {
            // For a company title, a missing name or tax number stops here, before the phone and
            // email are read.
            return false;
        }
        // 收票人电话
        String phone = phoneEditText.getText().toString().trim();
        // Fields are checked in order: phone, then email, and each empty field shows its own
        // toast. Example: phone "138", email empty gives user_tel "138" in the map, the email
        // toast and false.
        if (TextUtils.isEmpty(phone)) {
            TipUtils.getInstance().showToast(context, R.string.please_input_receive_invoice_phone);
        } else {
            map.put("user_tel",phone);
            String email = emailEditText.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                TipUtils.getInstance().showToast(context, R.string.please_input_receive_invoice_email);
            } else {//邮箱不为空
                map.put("user_email",email);
                return true;
            }
        }
        return false;
    }

    //设置公司抬头和税号
    private boolean setTaxInfo(Context context,
                               Map<String, String> map) {

        // 税名称
        String taxName = taxNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(taxName)) {
            TipUtils.getInstance().showToast(context, R.string.please_input_tax_name);
        } else {
            // company_name is put before the tax number is checked, so if the number is empty the
            // map already holds the name when false is returned.
            map.put("company_name",taxName);
            LogUtils.log("dev","taxName=="+taxName);
            // 税识别号
            String taxIdentifier = taxIdentifierEditText.getText().toString().trim();
            if (TextUtils.isEmpty(taxIdentifier)) {
                TipUtils.getInstance().showToast(context, R.string.please_input_tax_identifier);
            } else {
                map.put("tax_no",taxIdentifier);
                return true;
            }
        }
       return false;
    }


}
