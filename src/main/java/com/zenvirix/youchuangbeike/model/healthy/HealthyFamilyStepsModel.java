/*
 * Holds a family member's motion figures as strings: steps, update time, distance, calories, total
 * movement and a target number. HealthyFamilyModel embeds it as user_motion.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * 家人运动模型,用于展示家人运动的详情
 */
public class HealthyFamilyStepsModel {
	//步数
	private String step_number;
	//更新时间
	private String update_time;
	//运动距离，单位米
	private String motion_distance;
	//运动消耗大卡数
	private String calorie;
	//总运动
	private String total_movement;
	//目标数字
	private String target_number;
	/**
	 * target_number and step_number are independent strings, and no percentage is derived here. A
	 * progress figure such as 8000 of 10000 steps, or 80 percent, must be computed by the caller
	 * after parsing both.
	 */
	public String getTarget_number() {
		return target_number;
	}
	public void setTarget_number(String target_number) {
		this.target_number = target_number;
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
	
}
