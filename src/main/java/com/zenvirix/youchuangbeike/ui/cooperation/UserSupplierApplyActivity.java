/*
 * Collects a supplier's entry form and passes it to the next step as a BusinessApplyModel. Every
 * field must be non-empty after trimming, and submitForm checks them in screen order, stopping at
 * the first empty one with that field's own toast. The business model is picked in a separate
 * screen (request 0) that returns an id and a display name. The next-step screen is started with
 * request 1, and when it returns RESULT_OK this screen also finishes with RESULT_OK, passing
 * success back to its caller. Leaving by the back key or the top-bar back asks for confirmation
 * first.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.cooperation.BusinessApplyModel;
import com.zenvirix.youchuangbeike.utils.DialogUtils;

/**
 * 供应商入驻-填写表单页
 * 
 */
public class UserSupplierApplyActivity extends HHBaseActivity implements
		View.OnClickListener {
	private EditText brandNameEdit;
	private EditText companyNameEdit;
	private TextView businessModelText;
	private EditText brandIntroductionEdit;
	private EditText brandCategoryEdit;
	private EditText productCategoryEdit;
	private EditText starProductEdit;
	private EditText salesPlatformEdit;
	private EditText minimumInventoryEdit;
	private EditText deliveryCityEdit;
	private EditText scaleExpectEdit;
	private EditText operationTimeEdit;
	private TextView nextStepText;

	/**
	 * Id returned by the business model picker, alongside the name shown in businessModelText.
	 * submitForm validates the shown text, not this id.
	 */
	private String businessTypeId;
	/**
	 * Built fresh on each successful submitForm and passed to the next step as the "model" extra.
	 */
	private BusinessApplyModel applyModel;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_user_supplier_apply, null);
		brandNameEdit = (EditText) getViewByID(view, R.id.et_brand_name);
		companyNameEdit = (EditText) getViewByID(view, R.id.et_company_name);
		businessModelText = (TextView) getViewByID(view, R.id.tv_bussiness_model);
		brandIntroductionEdit = (EditText) getViewByID(view, R.id.et_brand_introduction);
		brandCategoryEdit = (EditText) getViewByID(view, R.id.et_brand_category);
		productCategoryEdit = (EditText) getViewByID(view, R.id.et_product_categories);
		starProductEdit = (EditText) getViewByID(view, R.id.et_star_product);
		salesPlatformEdit = (EditText) getViewByID(view, R.id.et_sales_platform);
		minimumInventoryEdit = (EditText) getViewByID(view, R.id.et_minimum_inventory);
		deliveryCityEdit = (EditText) getViewByID(view, R.id.et_delivery_city);
		scaleExpectEdit = (EditText) getViewByID(view, R.id.et_scale_expect);
		operationTimeEdit = (EditText) getViewByID(view, R.id.et_operation_time);
		nextStepText = (TextView) getViewByID(view, R.id.tv_next_step);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.supplier_apply);
		// The top-bar back view routes through onClick to confirmExit, like the back key.
		getTopManager().getAvailableManager().getBackTextView().setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		businessModelText.setOnClickListener(this);
		nextStepText.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 0: the picker returns "id" and "name", stored as the id and the displayed
			// text.
			case 0:
				businessTypeId = data.getStringExtra("id");
				businessModelText.setText(data.getStringExtra("name"));
				break;
			// Request 1: the next step finished successfully, so this form closes and reports
			// RESULT_OK upward.
			case 1:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	private void confirmExit() {
		DialogUtils.showDialog(getPageContext(), getString(R.string.is_back),
				new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						// Only the confirm button finishes the activity; the other button just
						// closes the dialog.
						UserSupplierApplyActivity.this.finish();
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
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.tv_bussiness_model:
				// Request code 0 ties the picker's result to the id and name branch in
				// onActivityResult.
				startActivityForResult(new Intent(getPageContext(), UserBussinessModelSelectActivity.class), 0);
				break;
			case R.id.tv_next_step:
				submitForm();
				break;
			case R.id.hh_tv_top_back:
				confirmExit();
				break;
			default:
				break;
		}
	}

	/**
	 * 提交表单并跳转到下一页
	 */
	private void submitForm() {
		//供应商申请名称
		if(TextUtils.isEmpty(brandNameEdit.getText().toString().trim())) {
			// Each check shows its own hint and returns, so only the first empty field is reported
			// per tap.
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_enter_the_brand_name);
			return;
		}
		//公司名称
		if(TextUtils.isEmpty(companyNameEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_company_name);
			return;
		}
		//经营模式
		if(TextUtils.isEmpty(businessModelText.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.choose_business_model);
			return;
		}
		//品牌简介
		if(TextUtils.isEmpty(brandIntroductionEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_brand_introduction);
			return;
		}
		//品牌分类
		if(TextUtils.isEmpty(brandCategoryEdit.getText().toString().trim())){
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_brand_category);
			return ;
		}
		//产品分类
		if(TextUtils.isEmpty(productCategoryEdit.getText().toString().trim())){
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_product_categories);
			return ;
		}
		//星品
		if(TextUtils.isEmpty(starProductEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_star_product);
			return;
		}
		//电商平台
		if(TextUtils.isEmpty(salesPlatformEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_sales_platform);
			return;
		}
		//最低库存
		if(TextUtils.isEmpty(minimumInventoryEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_minimum_inventory);
			return;
		}
		//送货城市
		if(TextUtils.isEmpty(deliveryCityEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.pl_input_delivery_city);
			return;
		}
		//规模期望
		if(TextUtils.isEmpty(scaleExpectEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.pl_input_scale_expect);
			return;
		}
		//经营时间
		if(TextUtils.isEmpty(operationTimeEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.pl_input_operation_time);
			return;
		}
		// The eleven text fields are trimmed again when copied, and business_type takes the
		// picker's id rather than the shown name.
		applyModel = new BusinessApplyModel();
		applyModel.setSupplier_application_name(brandNameEdit.getText().toString().trim());
		applyModel.setCompany_name(companyNameEdit.getText().toString().trim());
		applyModel.setBusiness_type(businessTypeId);
		applyModel.setBrand_introduction(brandIntroductionEdit.getText().toString().trim());
		applyModel.setProduct_category_name(productCategoryEdit.getText().toString().trim());
		applyModel.setStar_product(starProductEdit.getText().toString().trim());
		applyModel.setSales_platform(salesPlatformEdit.getText().toString().trim());
		applyModel.setMinimum_inventory(minimumInventoryEdit.getText().toString().trim());
		applyModel.setDeliver_good_city(deliveryCityEdit.getText().toString().trim());
		applyModel.setBusiness_time(operationTimeEdit.getText().toString().trim());
		applyModel.setScale_expectation(scaleExpectEdit.getText().toString().trim());
		applyModel.setBrand_name(brandCategoryEdit.getText().toString().trim());
		// Request 1 ties this launch to the finish-on-success branch in onActivityResult.
		Intent intent = new Intent(getPageContext(), BussinessApplyNextStepActivity.class);
		intent.putExtra("model",applyModel);
		startActivityForResult(intent, 1);
	}

	/**
	 * Nothing in this class posts handler messages.
	 */
	@Override
	public void processHandlerMsg(Message msg) {

	}

}
