package com.zenvirix.youchuangbeike.model.healthy;

/**
 * //每一天运动消耗的代谢
//met_min	代谢值
//week_day	本周周几
 */
public class HealthyStepsWeekMetminModel {
//	met_min	代谢值
	private String met_min;
	//week_day	本周周几
	private String week_day;
	/**
	 * Both values are text, so sorting or charting by week_day or met_min needs them parsed first.
	 */
	public String getMet_min() {
		return met_min;
	}
	public void setMet_min(String met_min) {
		this.met_min = met_min;
	}
	public String getWeek_day() {
		return week_day;
	}
	public void setWeek_day(String week_day) {
		this.week_day = week_day;
	}
}
