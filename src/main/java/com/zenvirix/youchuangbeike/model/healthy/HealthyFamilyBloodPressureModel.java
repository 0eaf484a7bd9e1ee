/*
 * Holds a family member's min and max blood pressure plus an update time as strings;
 * HealthyFamilyModel embeds it as blood_pressure.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * 健康家人模块血压模型
 */
public class HealthyFamilyBloodPressureModel {
	//最小血压值
	private String min_blood_pressure;
	//最大血压值
	private String max_blood_pressure;
	//更新时间
	private String update_time;
	/**
	 * No check ties min to max; both values are kept exactly as set.
	 */
	public String getMin_blood_pressure() {
		return min_blood_pressure;
	}
	public void setMin_blood_pressure(String min_blood_pressure) {
		this.min_blood_pressure = min_blood_pressure;
	}
	public String getMax_blood_pressure() {
		return max_blood_pressure;
	}
	public void setMax_blood_pressure(String max_blood_pressure) {
		this.max_blood_pressure = max_blood_pressure;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	
}
