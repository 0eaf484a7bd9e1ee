/*
 * Describes one punch-in record: its id, date, rank and reward, its period, a payment state, and
 * the invitation count and reward. All are nullable strings behind getters and setters, with no
 * checks.
 */
package com.zenvirix.youchuangbeike.model.clock;

/**
 * Every value is text, so the caller must compare or parse fields such as order_state or
 * invite_count. A field that was never set reads back as null.
 */
public class ClockRecordModel {
	/** 邀请成功奖励 **/
	private String invite_reward;
	/** 邀请好友数量 **/
	private String invite_count;
	/** 期数 **/
	private String periodical;
	/** 支付状态 **/
	private String order_state;
	/** 打卡ID **/
	private String clock_id;
	/** 奖励 **/
	private String reward;
	/** 打卡日期 **/
	private String clock_time;
	/** 打卡排名 **/
	private String clock_rank;

	public String getInvite_reward() {
		return invite_reward;
	}

	public void setInvite_reward(String invite_reward) {
		this.invite_reward = invite_reward;
	}

	public String getInvite_count() {
		return invite_count;
	}

	public void setInvite_count(String invite_count) {
		this.invite_count = invite_count;
	}

	public String getPeriodical() {
		return periodical;
	}

	public void setPeriodical(String periodical) {
		this.periodical = periodical;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getClock_id() {
		return clock_id;
	}

	public void setClock_id(String clock_id) {
		this.clock_id = clock_id;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getClock_time() {
		return clock_time;
	}

	public void setClock_time(String clock_time) {
		this.clock_time = clock_time;
	}

	public String getClock_rank() {
		return clock_rank;
	}

	public void setClock_rank(String clock_rank) {
		this.clock_rank = clock_rank;
	}

}
