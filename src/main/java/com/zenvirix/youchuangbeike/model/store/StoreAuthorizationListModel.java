/*
 * One staff member a merchant has authorized, identified by director_id, with an avatar value and
 * a free-text note, all plain strings.
 */
package com.zenvirix.youchuangbeike.model.store;

/**
 * 商家授权的管理人员（店长）
 */
public class StoreAuthorizationListModel {
	/** 店长编号 */
	private String director_id;
	/** 头像 */
	private String head_img;
	/** 备注 */
	private String memo;

	public String getDirector_id() {
		return director_id;
	}

	public void setDirector_id(String director_id) {
		this.director_id = director_id;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
