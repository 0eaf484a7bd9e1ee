/*
 * Holds one blood-pressure record as strings: min and max readings, an add time and a record id,
 * with plain accessors.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * 血压计模型
 */
public class HealthyBloodPressureModel {
	//添加时间
	private String add_time;
	//最小值
	private String min_blood_pressure;
	//最大值
	private String max_blood_pressure;
	/**
	 * Min and max are never compared here, so nothing keeps min at or below max. Code that parses
	 * them must cope with text that is not numeric.
	 */
	private String record_id;
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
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
	public String getRecord_id() {
		return record_id;
	}
	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}
	
}
