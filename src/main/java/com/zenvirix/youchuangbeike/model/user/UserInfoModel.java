/*
 * Holds the user's profile along with account bindings: id, nickname, avatar, bound phone number,
 * sex code, birthday, and bound QQ and WeChat values.
 */
package com.zenvirix.youchuangbeike.model.user;

/**
 * 用户资料
 */
public class UserInfoModel {
	/** 用户id */
	private String user_id;
	/** 昵称 */
	private String nick_name;
	/** 头像 */
	private String head_img;
	/** 绑定的手机号 */
	private String login_name;
	/** 性别 0：男，1：女，2：未选择 */
	private String sex;
	/** 生日 */
	private String birthday;
	/** 绑定的QQ，空为未绑定 */
	private String qq_code;
	/** 绑定的微信，空为未绑定 */
	private String wei_xin_code;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	/**
	 * Returns the raw sex code, documented as 0 for male, 1 for female and 2 for not chosen; a
	 * null is not mapped to 2 here.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Per the field comment an empty value means no QQ is bound, and a null comes back as null, so
	 * a TextUtils.isEmpty check treats both as unbound.
	 */
	public String getQq_code() {
		return qq_code;
	}

	public void setQq_code(String qq_code) {
		this.qq_code = qq_code;
	}

	public String getWei_xin_code() {
		return wei_xin_code;
	}

	public void setWei_xin_code(String wei_xin_code) {
		this.wei_xin_code = wei_xin_code;
	}
}
