/*
 * Bundles one user's step data. It holds today's HealthyStepsUserModel, a list of
 * HealthyStepsWeekMetminModel entries and a list of HealthyStepsSevenPercentModel entries, all
 * stored and returned as given.
 */
package com.zenvirix.youchuangbeike.model.healthy;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

public class HealthyStepsModel {
	//user_motion	当日运动数据,用于显示详情
	@InstanceModel
	private HealthyStepsUserModel user_motion;
	//week_metmin_list	每一天运动消耗的代谢
	private ArrayList<HealthyStepsWeekMetminModel> week_metmin_list;
	//seven_percent_list	七天达成率
	private ArrayList<HealthyStepsSevenPercentModel> seven_percent_list;
	/**
	 * Getters return the stored objects, or null. HealthySleepModel also has a seven_percent_list
	 * field, but with a different element type.
	 */
	public HealthyStepsUserModel getUser_motion() {
		return user_motion;
	}
	public void setUser_motion(HealthyStepsUserModel user_motion) {
		this.user_motion = user_motion;
	}
	public ArrayList<HealthyStepsWeekMetminModel> getWeek_metmin_list() {
		return week_metmin_list;
	}
	public void setWeek_metmin_list(ArrayList<HealthyStepsWeekMetminModel> week_metmin_list) {
		this.week_metmin_list = week_metmin_list;
	}
	public ArrayList<HealthyStepsSevenPercentModel> getSeven_percent_list() {
		return seven_percent_list;
	}
	public void setSeven_percent_list(ArrayList<HealthyStepsSevenPercentModel> seven_percent_list) {
		this.seven_percent_list = seven_percent_list;
	}
	
}
