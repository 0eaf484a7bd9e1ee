/*
 * Holds one heart-rate reading as strings. The beat count is text, so charts or averages must
 * parse it and handle null or non-numeric values.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * 心率记录
 */
public class HealthyHeartRateModel {
	//心率记录编号
	private String heart_rate_id;
	//心率次数
	private String heartbeat_num;
	//添加时间
	private String add_time;
	public String getHeart_rate_id() {
		return heart_rate_id;
	}
	public void setHeart_rate_id(String heart_rate_id) {
		this.heart_rate_id = heart_rate_id;
	}
	public String getHeartbeat_num() {
		return heartbeat_num;
	}
	public void setHeartbeat_num(String heartbeat_num) {
		this.heartbeat_num = heartbeat_num;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
