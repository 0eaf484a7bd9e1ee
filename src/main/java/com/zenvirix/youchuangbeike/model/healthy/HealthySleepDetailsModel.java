/*
 * Holds one segment of a night's sleep as strings: its position, start and end times, length in
 * minutes and a type code. It extends HHAbsNameValueModel, so whatever that base class adds
 * applies here too.
 */
package com.zenvirix.youchuangbeike.model.healthy;

import com.albetia.hhbaseutils.model.HHAbsNameValueModel;

/**
 * 睡眠详情：一段睡眠
 */
public class HealthySleepDetailsModel extends HHAbsNameValueModel {
	//第几段，从0开始
	private String order_number;
	//开始时间
	private String start_time;
	//结束时间
	private String end_time;
	//时长，单位：分钟
	private String sleep_time;
	//类型：0清醒 1浅睡 2深睡
	private String sleep_type;
	public String getOrder_number() {
		return order_number;
	}
	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getSleep_time() {
		return sleep_time;
	}
	public void setSleep_time(String sleep_time) {
		this.sleep_time = sleep_time;
	}
	/**
	 * Returns the raw type code, documented as 0, 1 or 2; nothing here parses or checks it, so any
	 * other value passes through unchanged.
	 */
	public String getSleep_type() {
		return sleep_type;
	}
	public void setSleep_type(String sleep_type) {
		this.sleep_type = sleep_type;
	}
}
