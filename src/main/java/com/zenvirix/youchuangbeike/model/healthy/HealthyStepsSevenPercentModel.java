/*
 * Holds one target-percentage entry with its update time as strings; HealthyStepsModel keeps a
 * list of them in seven_percent_list.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * //七天达成率
//target_percent	目标达成率
//update_time	更新时间
 */
public class HealthyStepsSevenPercentModel {
//	target_percent	目标达成率
	private String target_percent;
	//update_time	更新时间
	private String update_time;
	/**
	 * target_percent is plain text, so a value over 100 or a non-number passes through unchanged.
	 */
	public String getTarget_percent() {
		return target_percent;
	}
	public void setTarget_percent(String target_percent) {
		this.target_percent = target_percent;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	
}
