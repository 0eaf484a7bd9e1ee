/*
 * Holds a family member's blood-oxygen value and its update time as strings; HealthyFamilyModel
 * embeds it as blood_oxygen.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * 家人血氧模型，用于展示家人一体化界面上的血氧数据
 */
public class HealthyFamilyBloodOxygenModel {
	//血氧值
	private String blood_oxygen;
	//更新时间
	private String update_time;
	
	public String getBlood_oxygen() {
		return blood_oxygen;
	}
	public void setBlood_oxygen(String blood_oxygen) {
		this.blood_oxygen = blood_oxygen;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	
}
