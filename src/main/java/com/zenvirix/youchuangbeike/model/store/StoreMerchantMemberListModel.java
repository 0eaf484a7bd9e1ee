/*
 * One member of a merchant, listed by user id, name and avatar, and the element type of the member
 * list in StoreMemberManagerModel.
 */
package com.zenvirix.youchuangbeike.model.store;

/**
 * 商家会员
 */
public class StoreMerchantMemberListModel {
	/** 会员的用户编号 */
	private String user_id;
	/** 姓名 */
	private String name;
	/** 头像 */
	private String head_img;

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

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
}
