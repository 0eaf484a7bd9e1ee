/*
 * One winner of an activity: user id, name, phone number, avatar value and the time they won, each
 * a plain string.
 */
package com.zenvirix.youchuangbeike.model.store;

/**
 * 活动的中奖人
 */
public class StoreWinnersModel {
	/** 用户编号 */
	private String user_id;
	/** 姓名 */
	private String name;
	/** 电话 */
	private String tel;
	/** 头像 */
	private String head_img;
	/** 中奖时间 */
	private String add_time;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	/**
	 * add_time is kept as sent, without a format check, so any formatting must be done by the
	 * reader.
	 */
	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
