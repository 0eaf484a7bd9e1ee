/*
 * Holds one partner application as nine String properties, each with a plain getter and setter and
 * no logic between them. The properties cover the province (id and name), a referee phone, the
 * partner id and number, an application state with a not-passed reason, and two ID-card fields.
 */
package com.zenvirix.youchuangbeike.model.cooperation.UserPartnerApplyInfoModel;

public class UserPartnerApplyInfoModel {
	private String  province_name;
	private String  referee_tel;
	/**
	 * no_pass_reason is stored apart from partner_state, and nothing here ties the two together,
	 * so a reason can be present whatever the state says.
	 */
	private String  no_pass_reason;
	/**
	 * The state is a String, not an enum, so any value set is kept unchecked and comparisons
	 * against it must be done on text.
	 */
	private String  partner_state;
	private String  idcard_back;
	private String  idcard_face;
	/**
	 * province_id and province_name are set separately, and nothing checks that the name matches
	 * the id.
	 */
	private String  province_id;
	private String  partner_no;
	private String  partner_id;

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getReferee_tel() {
		return referee_tel;
	}

	public void setReferee_tel(String referee_tel) {
		this.referee_tel = referee_tel;
	}

	public String getNo_pass_reason() {
		return no_pass_reason;
	}

	public void setNo_pass_reason(String no_pass_reason) {
		this.no_pass_reason = no_pass_reason;
	}

	public String getPartner_state() {
		return partner_state;
	}

	public void setPartner_state(String partner_state) {
		this.partner_state = partner_state;
	}

	public String getIdcard_back() {
		return idcard_back;
	}

	public void setIdcard_back(String idcard_back) {
		this.idcard_back = idcard_back;
	}

	public String getIdcard_face() {
		return idcard_face;
	}

	public void setIdcard_face(String idcard_face) {
		this.idcard_face = idcard_face;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getPartner_no() {
		return partner_no;
	}

	public void setPartner_no(String partner_no) {
		this.partner_no = partner_no;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}

}
