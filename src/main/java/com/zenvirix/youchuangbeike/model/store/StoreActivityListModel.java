/*
 * Describes one merchant activity and its prize: an id, a title, a time text, a reward type code,
 * a prize name, a cash amount, and start and end times, all strings.
 */
package com.zenvirix.youchuangbeike.model.store;

/**
 * 商家活动
 */
public class StoreActivityListModel {
	/** 活动编号 */
	private String activity_id;
	/** 活动主题 */
	private String activity_title;
	/** 活动时间 */
	private String activity_time;
	/** 奖品类型：1为现金，2为实物 */
	private String reward_type;
	/** 奖品名称 */
	private String reward_name;
	/** 现金金额 */
	private String cash_amount;
	/** 开始时间 */
	private String start_time;
	/** 结束时间 */
	private String end_time;

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}

	/**
	 * activity_time is kept apart from start_time and end_time, and nothing here keeps them
	 * consistent.
	 */
	public String getActivity_time() {
		return activity_time;
	}

	public void setActivity_time(String activity_time) {
		this.activity_time = activity_time;
	}

	/**
	 * Returns the raw code, documented as 1 for cash and 2 for a physical prize; nothing here
	 * checks it against cash_amount or reward_name.
	 */
	public String getReward_type() {
		return reward_type;
	}

	public void setReward_type(String reward_type) {
		this.reward_type = reward_type;
	}

	public String getReward_name() {
		return reward_name;
	}

	public void setReward_name(String reward_name) {
		this.reward_name = reward_name;
	}

	public String getCash_amount() {
		return cash_amount;
	}

	public void setCash_amount(String cash_amount) {
		this.cash_amount = cash_amount;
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
}
