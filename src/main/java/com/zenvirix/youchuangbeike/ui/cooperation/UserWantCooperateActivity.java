/*
 * Shows four cooperation entries (supplier, branch company, partner and advertising) and routes
 * each tap according to a state record fetched for the current user. loadCooperateState fetches
 * that record on a worker thread, stores it in cooperateState and posts a handler message.
 * processHandlerMsg then sets the page load state and re-enables clicks through the loaded flag.
 * The record is fetched again on every onResume and whenever a launched apply screen returns
 * RESULT_OK, so onClick reads the most recently stored record.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.BusinessApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.cooperation.CooperateItemStateModel;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

public class UserWantCooperateActivity extends HHBaseDataActivity implements View.OnClickListener {
	private LinearLayout supplierLayout, branchLayout, associateLayout, adLayout;
	//点击的时候判断是否加载完成
	private boolean loaded = true;

	/**
	 * Written by the worker thread only on a code-100 response and read on the main thread by
	 * onClick and onActivityResult; it stays null until the first successful load.
	 */
	private CooperateItemStateModel cooperateState;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.userwantcooperate);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadCooperateState();
	}

	private void loadCooperateState() {
		// Clicks are ignored from here until a what-0 message arrives. A failed load leaves loaded
		// false, so taps do nothing until a later reload succeeds.
		loaded = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = BusinessApi.getItemState(UserPrefs.getUserId(getPageContext()));
				int code = JsonParser.getCode(json);
				String msg = MessageUtils.getMessage(json);
				// Only code 100 is parsed and reported as what 0; any other code is passed on so
				// that processHandlerMsg can tell 101 (no data) from other failures.
				if (100 == code) {
					cooperateState = ModelUtils.getModel(CooperateItemStateModel.class, json);
					MessageUtils.sendMessage(getHandler(), 0, code, msg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so the state is fetched again each time the page comes back
		// to the foreground.
		onPageLoad();
		super.onResume();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_want_cooperate, null);
		supplierLayout = (LinearLayout) getViewByID(view, R.id.linearlayout_supplier);
		branchLayout = (LinearLayout) getViewByID(view, R.id.linearlayout_branch_company);
		associateLayout = (LinearLayout) getViewByID(view, R.id.linearlayout_associate);
		adLayout = (LinearLayout) getViewByID(view, R.id.linearlayout_ad);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		supplierLayout.setOnClickListener(this);
		branchLayout.setOnClickListener(this);
		associateLayout.setOnClickListener(this);
		adLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			//有结果返回的时候再次刷新状态
			onPageLoad();
			// Any RESULT_OK triggers a reload. Request 1 (supplier) also sets supplier_id to "1"
			// at once, and the reload started above overwrites that value when it succeeds.
			switch (requestCode) {
				case 1:
					cooperateState.setSupplier_id("1");
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (loaded) {
			switch (v.getId()) {
				case R.id.linearlayout_supplier:
					//申请供应商
					intent = new Intent(getPageContext(), UserSupplierApplyIntroduActivity.class);
					intent.putExtra("url", cooperateState.getSupply_summary_url());
					// isApply is 1 only when supplier_id is "0"; any other id sends 0.
					intent.putExtra("isApply", cooperateState.getSupplier_id().equals("0") ? 1 : 0);
					startActivityForResult(intent, 1);
					break;
				case R.id.linearlayout_branch_company:
					//申请分公司
					intent = null;
					// Audit states "0" and "3" open the form with fees, branch id and agreement
					// URL, and "4" opens it without the branch id. States "1" and "2" only show a
					// toast, and any other value leaves intent null, so nothing starts.
					switch (cooperateState.getCompany_audit_state()) {
						case "0":
							intent = new Intent(getPageContext(), CompanyApplyActivity.class);
							intent.putExtra("company_fees", cooperateState.getCompany_fees());
							intent.putExtra("branch_company_id", cooperateState.getBranch_company_id());
							intent.putExtra("company_agreement_url", cooperateState.getCompany_agreement_url());
							break;
						case "1":
							TipUtils.getInstance().showToast(getPageContext(), R.string.wait_result);
							break;
						case "2":
							TipUtils.getInstance().showToast(getPageContext(), R.string.applied_branch);
							break;
						case "3":
							intent = new Intent(getPageContext(), CompanyApplyActivity.class);
							intent.putExtra("branch_company_id", cooperateState.getBranch_company_id());
							intent.putExtra("company_fees", cooperateState.getCompany_fees());
							intent.putExtra("company_agreement_url", cooperateState.getCompany_agreement_url());
							break;
						case "4":
							intent = new Intent(getPageContext(), CompanyApplyActivity.class);
							intent.putExtra("company_fees", cooperateState.getCompany_fees());
							intent.putExtra("company_agreement_url", cooperateState.getCompany_agreement_url());
							break;
					}
					if (intent != null) {
						startActivityForResult(intent, 2);
					}
					break;
				case R.id.linearlayout_associate:
					//申请合伙人
					if (cooperateState.getPartner_state().equals("1")) {
						TipUtils.getInstance().showToast(getPageContext(), R.string.parter_ing);
					} else if (cooperateState.getPartner_state().equals("2")) {
						TipUtils.getInstance().showToast(getPageContext(), R.string.parter_ed);
					} else {
						intent = new Intent(getPageContext(), UserPartnerApplyActivity.class);
						intent.putExtra("province_partner_fee", cooperateState.getProvince_partner_fee());
						intent.putExtra("country_partner_fee", cooperateState.getCountry_partner_fee());
						intent.putExtra("partner_introduction_url", cooperateState.getPartner_introduction_url());
						startActivityForResult(intent, 3);
					}
					break;
				case R.id.linearlayout_ad:
					//申请广告
					intent = new Intent(getPageContext(), UserAdApplyActivity.class);
					startActivityForResult(intent, 4);
					break;
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Only what 0 sets loaded back to true; the failure branch changes the load state but
		// leaves clicks disabled.
		switch (msg.what) {
			case 0:
				changeLoadState(HHLoadState.SUCCESS);
				loaded = true;
				break;
			case MessageUtils.WHAT_FAILED:
				//请求失败
				if (101 == msg.arg1) {
					//没有数据
					changeLoadState(HHLoadState.NODATA);
				} else {
					//请求失败
					changeLoadState(HHLoadState.FAILED);
				}
				break;
		}
	}
}
