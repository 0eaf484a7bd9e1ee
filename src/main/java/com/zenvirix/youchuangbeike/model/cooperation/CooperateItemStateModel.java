/*
 * Gathers several cooperation options in one object: links to the supply summary, the company
 * agreement and the partner introduction, a company certification fee, provincial and national
 * partner fees, and two separate review tracks. One track covers a branch company (id, audit
 * state, rejection reason) and the other a partner application (supplier id, state, rejection
 * reason). All values are Strings with getters and setters and no logic.
 */
package com.zenvirix.youchuangbeike.model.cooperation;

/**
 * The two review tracks share no field, so setting company_audit_state leaves partner_state
 * untouched, and the reverse holds too. Fees stay text, so a value such as "99.00" must be parsed
 * before any arithmetic, and an unset fee reads as null.
 */
public class CooperateItemStateModel {
	/**供货摘要地址*/
	String supply_summary_url;
	/**公司协议地址*/
	String company_agreement_url;
	/**公司认证费*/
	String company_fees;
	/**商务合作介绍地址*/
	String partner_introduction_url;
	/** 省级合作费用 */
	String province_partner_fee;
	/**国级合作费用*/
	String country_partner_fee;
	/**分公司ID*/
	String branch_company_id;
	/**分公司审核状态*/
	String company_audit_state;
	/**分公司拒绝原因*/
	String company_no_pass_reason;
	/**供应商id*/
	String supplier_id;
	/**商务合作申请状态*/
	String partner_state;
	/**商务合作未通过原因*/
	String partner_no_pass_resaon;
	
	public String getSupply_summary_url() {
		return supply_summary_url;
	}
	public void setSupply_summary_url(String supply_summary_url) {
		this.supply_summary_url = supply_summary_url;
	}
	public String getCompany_agreement_url() {
		return company_agreement_url;
	}
	public void setCompany_agreement_url(String company_agreement_url) {
		this.company_agreement_url = company_agreement_url;
	}
	public String getCompany_fees() {
		return company_fees;
	}
	public void setCompany_fees(String company_fees) {
		this.company_fees = company_fees;
	}
	public String getPartner_introduction_url() {
		return partner_introduction_url;
	}
	public void setPartner_introduction_url(String partner_introduction_url) {
		this.partner_introduction_url = partner_introduction_url;
	}
	public String getProvince_partner_fee() {
		return province_partner_fee;
	}
	public void setProvince_partner_fee(String province_partner_fee) {
		this.province_partner_fee = province_partner_fee;
	}
	public String getCountry_partner_fee() {
		return country_partner_fee;
	}
	public void setCountry_partner_fee(String country_partner_fee) {
		this.country_partner_fee = country_partner_fee;
	}
	public String getBranch_company_id() {
		return branch_company_id;
	}
	public void setBranch_company_id(String branch_company_id) {
		this.branch_company_id = branch_company_id;
	}
	public String getCompany_no_pass_reason() {
		return company_no_pass_reason;
	}
	public void setCompany_no_pass_reason(String company_no_pass_reason) {
		this.company_no_pass_reason = company_no_pass_reason;
	}
	public String getCompany_audit_state() {
		return company_audit_state;
	}
	public void setCompany_audit_state(String company_audit_state) {
		this.company_audit_state = company_audit_state;
	}
	public String getSupplier_id() {
		return supplier_id;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
	/**
	 * Callers must use this exact spelling of the name, because no accessor with any other
	 * spelling exists.
	 */
	public String getPartner_no_pass_resaon() {
		return partner_no_pass_resaon;
	}
	public void setPartner_no_pass_resaon(String partner_no_pass_resaon) {
		this.partner_no_pass_resaon = partner_no_pass_resaon;
	}
	public String getPartner_state() {
		return partner_state;
	}
	public void setPartner_state(String partner_state) {
		this.partner_state = partner_state;
	}
	
	

}
