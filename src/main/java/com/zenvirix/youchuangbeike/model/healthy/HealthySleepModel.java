/*
 * Bundles one user's sleep data. It holds the HealthySleepModelUserModel summary, a list of
 * HealthySleepDetailsModel entries and a seven_percent_list of HealthySleepPercentModel entries,
 * all stored and returned as given.
 */
package com.zenvirix.youchuangbeike.model.healthy;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

public class HealthySleepModel {
	@InstanceModel
	private HealthySleepModelUserModel user_sleep;
	/**
	 * Both lists are null until set, and nothing here bounds their length or order.
	 */
	private ArrayList<HealthySleepDetailsModel> sleep_time_list;
	private ArrayList<HealthySleepPercentModel> seven_percent_list;
	public HealthySleepModelUserModel getUser_sleep() {
		return user_sleep;
	}
	public void setUser_sleep(HealthySleepModelUserModel user_sleep) {
		this.user_sleep = user_sleep;
	}
	public ArrayList<HealthySleepDetailsModel> getSleep_time_list() {
		return sleep_time_list;
	}
	public void setSleep_time_list(ArrayList<HealthySleepDetailsModel> sleep_time_list) {
		this.sleep_time_list = sleep_time_list;
	}
	public ArrayList<HealthySleepPercentModel> getSeven_percent_list() {
		return seven_percent_list;
	}
	public void setSeven_percent_list(ArrayList<HealthySleepPercentModel> seven_percent_list) {
		this.seven_percent_list = seven_percent_list;
	}
	
}
