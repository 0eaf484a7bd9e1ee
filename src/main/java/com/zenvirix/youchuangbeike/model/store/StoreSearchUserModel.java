/*
 * A user found by search, reduced to an id, a nickname and an avatar value; it has the same shape
 * as HealthyUserModel but is a separate type.
 */
package com.zenvirix.youchuangbeike.model.store;

/**
 * 搜索到的用户
 */
public class StoreSearchUserModel {
	/** 用户编号 */
	private String user_id;
	/** 昵称 */
	private String nick_name;
	/** 头像 */
	private String head_img;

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
}
