/*
 * Holds a user's coupon counts in three groups (expired, used and unused), each stored as a String
 * with a plain getter and setter and no parsing or checks.
 */
package com.zenvirix.youchuangbeike.model.user;

public class UserCouponNumModel {
	/**
	 * 已过期的优惠券数
	 */
	private String expired;

	/**
	 * 已使用的优惠券数
	 */
	private String used_num;
	/**
	 * 未使用的优惠券数
	 */
	private String un_used_count;
	public String getExpired() {
		return expired;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}

	public String getUsed_num() {
		return used_num;
	}

	public void setUsed_num(String used_num) {
		this.used_num = used_num;
	}

	public String getUn_used_count() {
		return un_used_count;
	}

	public void setUn_used_count(String un_used_count) {
		this.un_used_count = un_used_count;
	}

	
	
}
