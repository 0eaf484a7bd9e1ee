/*
 * Carries the state of a two-period punch-in challenge: countdown text, sign-up status for each
 * period, sign-up count and prize pool, period numbers, link and share text, invite reward, and an
 * embedded ClockInfoModel of statistics. These are strings or that nested object with paired
 * getters and setters, so the class only stores what it is given. Two more members, both marked
 * @Ignore and without setters, hold a fixed 1000 ms interval and the device's elapsed-realtime
 * reading taken when the object is built. Together they give a start point and a step for
 * measuring time since creation.
 */
package com.zenvirix.youchuangbeike.model.clock;

import android.os.SystemClock;

import com.albetia.hhbaseutils.imp.Ignore;
import com.albetia.hhbaseutils.imp.InstanceModel;

public class ClockModel {
	/** 倒计时间隔(毫秒) **/
	@Ignore
	private long countDownInterval = 1000;
	/** 对象创建时的开机时长(毫秒) **/
	@Ignore
	private final long currentElapsedRealTime = SystemClock.elapsedRealtime();
	/** 第一期倒计时 **/
	private String one_down_time;
	/** 第一期报名情况 **/
	private String one_sign_state;
	/** 第二期报名情况 **/
	private String second_sign_state;
	/** 报名情况--用户性别 **/
	private String user_sex;
	/** 报名情况--用户昵称 **/
	private String nick_name;
	/** 报名情况--报名人数 **/
	private String sign_up_count;
	/** 报名情况--奖池金额 **/
	private String sign_up_sum_price;

	/** 打卡统计 **/
	@InstanceModel
	private ClockInfoModel colck_info;

	/** 第二期期数 **/
	private String second_periodical;
	/** 期数 **/
	private String periodical;
	/** 链接地址 **/
	private String link_url;
	/** 分享连接 **/
	private String share_url;
	/** 分享标题 **/
	private String share_title;
	/** 分享简介 **/
	private String share_content;
	/** 邀请奖励 **/
	private String invite_reward;

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getSign_up_count() {
		return sign_up_count;
	}

	public void setSign_up_count(String sign_up_count) {
		this.sign_up_count = sign_up_count;
	}

	public String getSign_up_sum_price() {
		return sign_up_sum_price;
	}

	public void setSign_up_sum_price(String sign_up_sum_price) {
		this.sign_up_sum_price = sign_up_sum_price;
	}

	public String getSecond_sign_state() {
		return second_sign_state;
	}

	public void setSecond_sign_state(String second_sign_state) {
		this.second_sign_state = second_sign_state;
	}

	public String getOne_sign_state() {
		return one_sign_state;
	}

	public void setOne_sign_state(String one_sign_state) {
		this.one_sign_state = one_sign_state;
	}

	public String getOne_down_time() {
		return one_down_time;
	}

	public void setOne_down_time(String one_down_time) {
		this.one_down_time = one_down_time;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	/**
	 * Returns the nested statistics object, or null if none was set, so callers check it before
	 * reading fields such as getReward().
	 */
	public ClockInfoModel getColck_info() {
		return colck_info;
	}

	public void setColck_info(ClockInfoModel colck_info) {
		this.colck_info = colck_info;
	}

	public String getSecond_periodical() {
		return second_periodical;
	}

	public void setSecond_periodical(String second_periodical) {
		this.second_periodical = second_periodical;
	}

	public String getPeriodical() {
		return periodical;
	}

	public void setPeriodical(String periodical) {
		this.periodical = periodical;
	}

	/**
	 * The value comes from SystemClock.elapsedRealtime() when the field is initialized, which is
	 * milliseconds since boot including deep sleep. The field is final, so it never changes for
	 * this instance. Subtracting it from a later elapsedRealtime() reading gives the time since
	 * creation, and changes to the wall clock cannot skew it. For example, 125000 minus 120000 is
	 * 5000 ms.
	 */
	public long getCurrentElapsedRealTime() {
		return currentElapsedRealTime;
	}

	/**
	 * No setter exists, so only the initializer assigns this value and it returns 1000 ms. At that
	 * step, the 5000 ms in the example above equals five intervals.
	 */
	public long getCountDownInterval() {
		return countDownInterval;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getInvite_reward() {
		return invite_reward;
	}

	public void setInvite_reward(String invite_reward) {
		this.invite_reward = invite_reward;
	}

}
