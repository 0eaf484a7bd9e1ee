/*
 * Bundles a user's sign-in state for one screen: the total and consecutive counts, whether today
 * is signed, this month's sign-ins as StoreSignModel entries, and the merchant's current
 * activities as StoreActivityListModel entries.
 */
package com.zenvirix.youchuangbeike.model.store;

import java.util.ArrayList;

/**
 * 签到记录：统计、当月签到和进行中的活动
 */
public class SignInListModel {
	/** 总签到天数 */
	private String sign_total_num;
	/** 连续签到天数 */
	private String sign_month_num;
	/** 今天是否已签到：1为已签到 */
	private String today_is_sign;
	/** 当月签到列表 */
	private ArrayList<StoreSignModel> sign_list;
	/** 商家活动列表 */
	private ArrayList<StoreActivityListModel> activity_list;

	public String getSign_total_num() {
		return sign_total_num;
	}

	public void setSign_total_num(String sign_total_num) {
		this.sign_total_num = sign_total_num;
	}

	public String getSign_month_num() {
		return sign_month_num;
	}

	public void setSign_month_num(String sign_month_num) {
		this.sign_month_num = sign_month_num;
	}

	/**
	 * Returns the raw flag, which the field comment gives as "1" for signed; no other value is
	 * interpreted here.
	 */
	public String getToday_is_sign() {
		return today_is_sign;
	}

	public void setToday_is_sign(String today_is_sign) {
		this.today_is_sign = today_is_sign;
	}

	/**
	 * Returns the list itself, not a copy, so a caller's edits change this model, and it is null
	 * until set.
	 */
	public ArrayList<StoreSignModel> getSign_list() {
		return sign_list;
	}

	public void setSign_list(ArrayList<StoreSignModel> sign_list) {
		this.sign_list = sign_list;
	}

	public ArrayList<StoreActivityListModel> getActivity_list() {
		return activity_list;
	}

	public void setActivity_list(ArrayList<StoreActivityListModel> activity_list) {
		this.activity_list = activity_list;
	}
}
