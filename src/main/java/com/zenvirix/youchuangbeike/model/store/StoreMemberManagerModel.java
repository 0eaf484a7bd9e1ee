/*
 * Gathers the member-management screen's data: cumulative, yesterday's and today's sign-in counts,
 * days in business, and the merchant's members as StoreMerchantMemberListModel entries. Every
 * count is a string with a plain getter and setter.
 */
package com.zenvirix.youchuangbeike.model.store;

import java.util.ArrayList;

/**
 * 会员管理：签到统计和会员列表
 */
public class StoreMemberManagerModel {
	/** 累计签到数 */
	private String total_signed_count;
	/** 昨日签到数 */
	private String last_day_singed_count;
	/** 今日签到数 */
	private String today_signed_count;
	/** 开业天数 */
	private String business_days;
	/** 会员列表 */
	private ArrayList<StoreMerchantMemberListModel> member_list;

	public String getTotal_signed_count() {
		return total_signed_count;
	}

	public void setTotal_signed_count(String total_signed_count) {
		this.total_signed_count = total_signed_count;
	}

	/**
	 * The counts are strings, so adding or comparing them needs parsing first.
	 */
	public String getLast_day_singed_count() {
		return last_day_singed_count;
	}

	public void setLast_day_singed_count(String last_day_singed_count) {
		this.last_day_singed_count = last_day_singed_count;
	}

	public String getToday_signed_count() {
		return today_signed_count;
	}

	public void setToday_signed_count(String today_signed_count) {
		this.today_signed_count = today_signed_count;
	}

	public String getBusiness_days() {
		return business_days;
	}

	public void setBusiness_days(String business_days) {
		this.business_days = business_days;
	}

	/**
	 * Returns the stored list itself, so a caller's edits change this model, and it is null until
	 * set.
	 */
	public ArrayList<StoreMerchantMemberListModel> getMember_list() {
		return member_list;
	}

	public void setMember_list(ArrayList<StoreMerchantMemberListModel> member_list) {
		this.member_list = member_list;
	}
}
