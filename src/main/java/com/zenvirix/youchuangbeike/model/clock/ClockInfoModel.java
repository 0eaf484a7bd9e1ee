/*
 * Holds four punch-in statistics (punch-in rank, overall rank, share of users beaten, reward) as
 * plain strings with getters and setters; nothing is computed or checked.
 */
package com.zenvirix.youchuangbeike.model.clock;

/**
 * Every field starts null, so a getter returns null until its setter runs, and number-like values
 * stay text for the caller to parse.
 */
public class ClockInfoModel {

	/** 打卡排名 **/
	private String clock_rank;
	/** 总排名 **/
	private String pass_rank;
	/** 跑赢用户比例 **/
	private String beat_rate;
	/** 奖励金额 **/
	private String reward;

	public String getClock_rank() {
		return clock_rank;
	}

	public void setClock_rank(String clock_rank) {
		this.clock_rank = clock_rank;
	}

	public String getPass_rank() {
		return pass_rank;
	}

	public void setPass_rank(String pass_rank) {
		this.pass_rank = pass_rank;
	}

	public String getBeat_rate() {
		return beat_rate;
	}

	public void setBeat_rate(String beat_rate) {
		this.beat_rate = beat_rate;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

}
