/*
 * Holds the user-centre profile: identity (id, login name, nick name, head image), level, province
 * fields, birthday, a password flag and order counts by state. Every field is a String, including
 * the counts and flags, so callers must parse values before doing arithmetic or tests.
 */
package com.zenvirix.youchuangbeike.model;

public class UserCenterModel {

	private String nick_name;
	private String head_img;
	private String user_id;
	private String  login_name;
	/**
	 * recommend_energy is also text, so convert it before adding or comparing.
	 */
	private String  recommend_energy;
	private String user_level;//用户等级
	/**
	 * The order counts by state (after-sale, to comment, delivered, to pay, to deliver) are
	 * strings. A null means the value was never set, so guard against it before calling
	 * Integer.parseInt.
	 */
	private String after_sale_count;
	private String pending_comment_count;
	private String already_delivery_count;
	private String pending_payment_count;
	private String pending_delivery_count;

	public String getAfter_sale_count() {
		return after_sale_count;
	}

	public void setAfter_sale_count(String after_sale_count) {
		this.after_sale_count = after_sale_count;
	}

	public String getPending_comment_count() {
		return pending_comment_count;
	}

	public void setPending_comment_count(String pending_comment_count) {
		this.pending_comment_count = pending_comment_count;
	}

	public String getAlready_delivery_count() {
		return already_delivery_count;
	}

	public void setAlready_delivery_count(String already_delivery_count) {
		this.already_delivery_count = already_delivery_count;
	}

	public String getPending_payment_count() {
		return pending_payment_count;
	}

	public void setPending_payment_count(String pending_payment_count) {
		this.pending_payment_count = pending_payment_count;
	}

	public String getPending_delivery_count() {
		return pending_delivery_count;
	}

	public void setPending_delivery_count(String pending_delivery_count) {
		this.pending_delivery_count = pending_delivery_count;
	}

	/**
	 * These fields sit after the count accessors. Declaration order has no effect in Java, so new
	 * fields can go anywhere.
	 */
	private String is_set_pwd;//是否设置密码
	private String partner_province;//合伙人省份
	private String branch_company_province;//分公司省份
	private String birthday;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * is_set_pwd is stored as a string rather than a boolean, so a check must compare text instead
	 * of testing a truth value.
	 */
	public String getIs_set_pwd() {
		return is_set_pwd;
	}

	public void setIs_set_pwd(String is_set_pwd) {
		this.is_set_pwd = is_set_pwd;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getPartner_province() {
		return partner_province;
	}

	public void setPartner_province(String partner_province) {
		this.partner_province = partner_province;
	}

	public String getBranch_company_province() {
		return branch_company_province;
	}

	public void setBranch_company_province(String branch_company_province) {
		this.branch_company_province = branch_company_province;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getHead_img() {
		return head_img;
	}
	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRecommend_energy() {
		return recommend_energy;
	}

	public void setRecommend_energy(String recommend_energy) {
		this.recommend_energy = recommend_energy;
	}
}
