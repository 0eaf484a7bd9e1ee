/*
 * Marks one date in a month that has a sleep record, with the date kept exactly as received.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * 一个月中有记录的日期
 */
public class HealthySleepTargetModel {
	//记录日期
	private String update_time;
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
