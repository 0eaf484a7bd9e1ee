/*
 * Holds one entry of a health-sharing relationship as plain strings: share id, a direction flag,
 * the other user's id, avatar, remark and time added. There is no logic, and every field is null
 * until set.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * 健康分享的用户
 */
public class HealthyShareUserModel {
	//分享编号
	private String healthy_share_id;
	//1我分享给的人 2分享给我的家人
	private String type;
	//用户编号
	private String user_id;
	//头像
	private String head_img;
	//备注
	private String remarks;
	//添加时间
	private String add_time;
	public String getHealthy_share_id() {
		return healthy_share_id;
	}
	public void setHealthy_share_id(String healthy_share_id) {
		this.healthy_share_id = healthy_share_id;
	}
	/**
	 * Raw direction flag; null or any value other than "1" and "2" matches neither list.
	 */
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getHead_img() {
		return head_img;
	}
	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
