/*
 * Stores a branch-company application: applicant name and phone, province id and name, trade, team
 * size, work city, both sides of an identity card, and the review result with a reason for
 * rejection. Each value is a String field with a matching getter and setter and no logic between
 * them.
 */
package com.zenvirix.youchuangbeike.model.cooperation;

/**
 * The fields have no access modifier, so code in this package can read or write them directly
 * without the accessors. Every value starts null until it is set.
 */
public class BranchCompanyInfoModel {
	/** 分公司id **/
	String branchcompany_id;
	/**省份id*/
	String province_id;
	/**真实姓名*/
	String real_name;
	/**电话号码*/
	String tel;
	/**行业*/
	String trade;
	/**团队人数*/
	String team_num;
	/**工作公司所在地*/
	String work_office_city;
	/**身份证正面*/
	String id_card_face;
	/**身份证反面*/
	String id_card_back;
	/**审核状态*/
	String audit_state;
	/**未通过原因*/
	String no_pass_reason;
	/**省份名称*/
	String province_name;
	
	
	
	public String getProvince_name() {
		return province_name;
	}
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
	/**
	 * Nothing ties this field to audit_state, because the two are set separately. A reason can
	 * therefore be present or null whatever the state holds.
	 */
	public String getNo_pass_reason() {
		return no_pass_reason;
	}
	public void setNo_pass_reason(String no_pass_reason) {
		this.no_pass_reason = no_pass_reason;
	}
	public String getAudit_state() {
		return audit_state;
	}
	public void setAudit_state(String audit_state) {
		this.audit_state = audit_state;
	}
	public String getId_card_back() {
		return id_card_back;
	}
	public void setId_card_back(String id_card_back) {
		this.id_card_back = id_card_back;
	}
	public String getId_card_face() {
		return id_card_face;
	}
	public void setId_card_face(String id_card_face) {
		this.id_card_face = id_card_face;
	}
	public String getWork_office_city() {
		return work_office_city;
	}
	public void setWork_office_city(String work_office_city) {
		this.work_office_city = work_office_city;
	}
	/**
	 * Team size is kept as text, so a value such as "12" must be parsed by the caller, and input
	 * that is not a number passes through unchanged.
	 */
	public String getTeam_num() {
		return team_num;
	}
	public void setTeam_num(String team_num) {
		this.team_num = team_num;
	}
	public String getTrade() {
		return trade;
	}
	public void setTrade(String trade) {
		this.trade = trade;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getProvince_id() {
		return province_id;
	}
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	public String getBranchcompany_id() {
		return branchcompany_id;
	}
	public void setBranchcompany_id(String branchcompany_id) {
		this.branchcompany_id = branchcompany_id;
	}
	
}
