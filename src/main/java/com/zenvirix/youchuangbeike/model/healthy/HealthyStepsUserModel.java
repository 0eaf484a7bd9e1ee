/*
 * Holds the current day's step summary, all as strings. It covers target and completion
 * percentages, step count, distance, calories, total movement, weekly and average metabolic
 * values, weekday and update time. HealthyStepsModel embeds it as user_motion.
 */
package com.zenvirix.youchuangbeike.model.healthy;

//target_percent	目标达成率
//user_percent	完成百分比
//update_time	最后一次更新时间
//step_number	总步数
//motion_distance	运动里程
//calorie	卡路里		
public class HealthyStepsUserModel {
    //目标达成率
    private String target_percent;
    //完成百分比
    private String user_percent;
    //最后一次更新时间
    private String update_time;
    //总步数，针对当日
    private String step_number;
    //运动里程
    private String motion_distance;
    //卡路里
    private String calorie;
    //总运动
    private String total_movement;
    //本周运动时间
    private String week_met_min;
    //周几，最后一次更新时间
    private String week_day;
    //代谢平均值
    private String met_min;
    
	/**
	 * met_min is stored as given; this class does not average any per-day values to produce it.
	 */
	public String getMet_min() {
		return met_min;
	}
	public void setMet_min(String met_min) {
		this.met_min = met_min;
	}
	/**
	 * target_percent and user_percent are separate strings, and neither is derived from
	 * step_number here. Both are kept exactly as set, with no range check.
	 */
	public String getTarget_percent() {
		return target_percent;
	}
	public void setTarget_percent(String target_percent) {
		this.target_percent = target_percent;
	}
	public String getUser_percent() {
		return user_percent;
	}
	public void setUser_percent(String user_percent) {
		this.user_percent = user_percent;
	}
	public String getTotal_movement() {
		return total_movement;
	}
	public void setTotal_movement(String total_movement) {
		this.total_movement = total_movement;
	}
	public String getCalorie() {
		return calorie;
	}
	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}
	public String getMotion_distance() {
		return motion_distance;
	}
	public void setMotion_distance(String motion_distance) {
		this.motion_distance = motion_distance;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getStep_number() {
		return step_number;
	}
	public void setStep_number(String step_number) {
		this.step_number = step_number;
	}
	public String getWeek_day() {
		return week_day;
	}
	public void setWeek_day(String week_day) {
		this.week_day = week_day;
	}
	/**
	 * week_met_min is independent of HealthyStepsModel's week_metmin_list; nothing here sums that
	 * list into this field.
	 */
	public String getWeek_met_min() {
		return week_met_min;
	}
	public void setWeek_met_min(String week_met_min) {
		this.week_met_min = week_met_min;
	}


}
