/*
 * Holds what a sign-in QR screen shows about a user: nickname, avatar, sex code, member name,
 * birthday, and the address of the QR code image.
 */
package com.zenvirix.youchuangbeike.model.store;

/**
 * 签到二维码信息
 */
public class StoreSignUserInfoModel {
	/** 昵称 */
	private String nick_name;
	/** 头像 */
	private String head_img;
	/** 性别：1为女，其它为男 */
	private String sex;
	/** 会员姓名 */
	private String member_name;
	/** 生日 */
	private String birthday;
	/** 签到二维码图片地址 */
	private String qr_code;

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

	/**
	 * The field comment treats only "1" as female and every other value, null included, as male,
	 * which differs from the 0/1 coding in StoreMemoModel.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getQr_code() {
		return qr_code;
	}

	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}
}
