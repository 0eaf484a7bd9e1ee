/*
 * Holds one sleep summary as strings: total, deep, shallow and wake times, a score, a weekday and
 * an update time, each with a plain getter and setter.
 */
package com.zenvirix.youchuangbeike.model.healthy;

/**
 * //第一个返回值user_sleep
 */
//sleep_times	总睡眠时间
//deep_sleep_times	深睡时间，单位：分钟
//shallow_sleep_times	浅睡，单位：分钟
//wakeup_times	醒来，单位：分钟
//sleep_score	得分
//week_day	星期几
public class HealthySleepModelUserModel {
	//总睡眠时间
	private String sleep_times;
	//深睡时间，单位为分钟
   private String deep_sleep_times;
   //浅睡，单位：分钟
   private String shallow_sleep_times;
   //醒来，单位：分钟
   private String wakeup_times;
   //得分
   private String sleep_score;
   //星期几
   private String week_day;
   /**
    * sleep_times is not forced to equal the sum of the parts. Deep 120, shallow 300 and wake 20
    * give 440 only if the source sends 440.
    */
   private String update_time;
public String getSleep_times() {
	return sleep_times;
}
public void setSleep_times(String sleep_times) {
	this.sleep_times = sleep_times;
}
public String getDeep_sleep_times() {
	return deep_sleep_times;
}
public void setDeep_sleep_times(String deep_sleep_times) {
	this.deep_sleep_times = deep_sleep_times;
}
public String getShallow_sleep_times() {
	return shallow_sleep_times;
}
public void setShallow_sleep_times(String shallow_sleep_times) {
	this.shallow_sleep_times = shallow_sleep_times;
}
public String getWakeup_times() {
	return wakeup_times;
}
public void setWakeup_times(String wakeup_times) {
	this.wakeup_times = wakeup_times;
}
/**
 * The score is text, and no range is enforced on it here.
 */
public String getSleep_score() {
	return sleep_score;
}
public void setSleep_score(String sleep_score) {
	this.sleep_score = sleep_score;
}
public String getWeek_day() {
	return week_day;
}
public void setWeek_day(String week_day) {
	this.week_day = week_day;
}
public String getUpdate_time() {
	return update_time;
}
public void setUpdate_time(String update_time) {
	this.update_time = update_time;
}
   
   
}
