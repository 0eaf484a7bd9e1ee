/*
 * Holds a family member's heartbeat count and update time as strings for HealthyFamilyModel. The
 * field name heatbeat_num is used as is by its getter and setter.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * 健康家人模块心率模型
 */
public class HealthyFamilyHeartRateModel {
	//心跳次数
	private String heatbeat_num;
	//更新时间
	private String update_time;
	public String getHeatbeat_num() {
		return heatbeat_num;
	}
	public void setHeatbeat_num(String heatbeat_num) {
		this.heatbeat_num = heatbeat_num;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	
}
