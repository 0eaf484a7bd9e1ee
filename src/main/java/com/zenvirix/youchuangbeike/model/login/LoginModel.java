/*
 * Holds the user profile returned by login, and per the class comment each field is stored into
 * UserPrefs under its own field name, so renaming a field would change its stored key. All values,
 * including flags, levels and the energy figure, are plain strings with getters and setters and no
 * parsing or defaults.
 */
package com.zenvirix.youchuangbeike.model.login;

/**
 * 登录返回的用户信息，各字段按字段名存入UserPrefs
 */
public class LoginModel {
	/** 用户id */
	private String user_id;
	/** 登录手机号 */
	private String login_name;
	/** 昵称 */
	private String nick_name;
	/** 头像 */
	private String head_img;
	/** 用户等级 */
	private String user_level;
	/** 是否设置了登录密码 */
	private String is_set_pwd;
	/** 生日 */
	private String birthday;
	/** 推荐能量 */
	private String recommend_energy;
	/** 合伙人省份 */
	private String partner_province;
	/** 分公司省份 */
	private String branch_company_province;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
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

	public String getUser_level() {
		return user_level;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	/**
	 * Returns the password flag as the raw string, which stays null until it is set.
	 */
	public String getIs_set_pwd() {
		return is_set_pwd;
	}

	public void setIs_set_pwd(String is_set_pwd) {
		this.is_set_pwd = is_set_pwd;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * The energy value is a string, so any arithmetic on it must parse it first.
	 */
	public String getRecommend_energy() {
		return recommend_energy;
	}

	public void setRecommend_energy(String recommend_energy) {
		this.recommend_energy = recommend_energy;
	}

	/**
	 * The partner and branch province fields are independent, so either can be null while the
	 * other is set.
	 */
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
}
