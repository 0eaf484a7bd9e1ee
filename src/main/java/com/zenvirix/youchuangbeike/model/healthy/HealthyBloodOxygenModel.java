/*
 * Holds one blood-oxygen record, made of a value, an add time and a record id, all as strings.
 * HealthyBloodOxygenHistoryAdapter displays the first two.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * 血氧模型
 */
public class HealthyBloodOxygenModel {
	//血氧值
	private String blood_oxygen;
	//添加日期
	private String add_time;
	/**
	 * The adapter never shows record_id; it is only stored and returned.
	 */
	private String record_id;
	public String getBlood_oxygen() {
		return blood_oxygen;
	}
	public void setBlood_oxygen(String blood_oxygen) {
		this.blood_oxygen = blood_oxygen;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getRecord_id() {
		return record_id;
	}
	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}
	
}
