/*
 * Groups one family member's health snapshot. It holds nested models for motion, sleep summary,
 * heart rate, blood pressure and blood oxygen, plus a list of HealthySleepDetailsModel entries.
 * Every part is stored and returned as given, with no logic linking them.
 */
package com.zenvirix.youchuangbeike.model.healthy;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

/**
 * 家人一体化模型，用于展示家人一体化界面上的数据
 */
public class HealthyFamilyModel {
	@InstanceModel
	private HealthyFamilyStepsModel user_motion;
	@InstanceModel
	private HealthyFamilySleepModel user_sleep;
	private ArrayList<HealthySleepDetailsModel> sleep_time_list;
	@InstanceModel
	private HealthyFamilyHeartRateModel  heart_rate;
	@InstanceModel
	private HealthyFamilyBloodPressureModel  blood_pressure;
	@InstanceModel
	private HealthyFamilyBloodOxygenModel blood_oxygen;
	/**
	 * Each getter returns the stored object, which is null until set, so callers should check it
	 * before reading fields.
	 */
	public HealthyFamilyStepsModel getUser_motion() {
		return user_motion;
	}
	public void setUser_motion(HealthyFamilyStepsModel user_motion) {
		this.user_motion = user_motion;
	}
	public HealthyFamilySleepModel getUser_sleep() {
		return user_sleep;
	}
	public void setUser_sleep(HealthyFamilySleepModel user_sleep) {
		this.user_sleep = user_sleep;
	}
	public ArrayList<HealthySleepDetailsModel> getSleep_time_list() {
		return sleep_time_list;
	}
	public void setSleep_time_list(ArrayList<HealthySleepDetailsModel> sleep_time_list) {
		this.sleep_time_list = sleep_time_list;
	}
	public HealthyFamilyHeartRateModel getHeart_rate() {
		return heart_rate;
	}
	public void setHeart_rate(HealthyFamilyHeartRateModel heart_rate) {
		this.heart_rate = heart_rate;
	}
	public HealthyFamilyBloodPressureModel getBlood_pressure() {
		return blood_pressure;
	}
	public void setBlood_pressure(HealthyFamilyBloodPressureModel blood_pressure) {
		this.blood_pressure = blood_pressure;
	}
	public HealthyFamilyBloodOxygenModel getBlood_oxygen() {
		return blood_oxygen;
	}
	public void setBlood_oxygen(HealthyFamilyBloodOxygenModel blood_oxygen) {
		this.blood_oxygen = blood_oxygen;
	}
	
}
