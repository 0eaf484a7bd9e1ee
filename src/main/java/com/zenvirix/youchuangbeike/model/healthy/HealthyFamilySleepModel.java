/*
 * Holds a family member's sleep time and update time as strings; HealthyFamilyModel embeds it as
 * user_sleep.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * 家人睡眠模型，用于展示睡眠的详情
 */
public class HealthyFamilySleepModel {
	//睡眠时间
	private String sleep_times;
	//更新时间
	private String update_time;
	
	public String getSleep_times() {
		return sleep_times;
	}
	public void setSleep_times(String sleep_times) {
		this.sleep_times = sleep_times;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	
}
