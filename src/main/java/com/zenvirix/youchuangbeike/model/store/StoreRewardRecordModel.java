/*
 * One prize-win record: the activity's title, the prize name, and the activity's start and end
 * times, each kept as a string.
 */
package com.zenvirix.youchuangbeike.model.store;

/**
 * 中奖记录
 */
public class StoreRewardRecordModel {
	/** 活动主题 */
	private String activity_title;
	/** 奖品名称 */
	private String reward_name;
	/** 开始时间 */
	private String start_time;
	/** 结束时间 */
	private String end_time;

	public String getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}

	public String getReward_name() {
		return reward_name;
	}

	public void setReward_name(String reward_name) {
		this.reward_name = reward_name;
	}

	/**
	 * Start and end times are separate strings, and nothing here checks that the start comes
	 * before the end.
	 */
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
