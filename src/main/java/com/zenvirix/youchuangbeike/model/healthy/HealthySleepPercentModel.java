/*
 * Carries one day's bar heights for a seven-day sleep chart, total sleep and deep sleep, together
 * with the day they belong to.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * 七天睡眠：总睡眠和深睡的柱高
 */
public class HealthySleepPercentModel {
	//总睡眠
	private String total_percent;
	//深睡
	private String deep_percent;
	//日期
	private String update_time;
	/**
	 * The heights are unparsed strings, so any chart scaling must parse them first.
	 */
	public String getTotal_percent() {
		return total_percent;
	}
	public void setTotal_percent(String total_percent) {
		this.total_percent = total_percent;
	}
	public String getDeep_percent() {
		return deep_percent;
	}
	public void setDeep_percent(String deep_percent) {
		this.deep_percent = deep_percent;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
