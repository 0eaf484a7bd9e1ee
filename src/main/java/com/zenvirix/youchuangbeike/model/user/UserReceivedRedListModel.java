/*
 * Describes one coupon a user has received: its id, name, type, class, discount, amount, spending
 * threshold and end time. Every value is kept as a String exactly as it was set, with a matching
 * getter and setter, so a caller that needs a number must parse it.
 */
package com.zenvirix.youchuangbeike.model.user;

public class UserReceivedRedListModel {

	private String end_time;//已领取的优惠券有效时间

	private String type;//优惠券类型
	private String discount;//优惠券折扣力度
	private String coupon_class;//领取类型
	/**
	 * Stored as text, so comparing it with an order total needs a numeric parse by the caller, and
	 * that parse fails on an empty or non-numeric value.
	 */
	private String use_limit_fees;//使用优惠券额度的限制
	private String coupon_amount;//领取优惠券的额度
	private String coupon_name;//获取优惠券的名称
	private String coupon_id;//领取的优惠券ID


	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getCoupon_class() {
		return coupon_class;
	}

	public void setCoupon_class(String coupon_class) {
		this.coupon_class = coupon_class;
	}

	public String getUse_limit_fees() {
		return use_limit_fees;
	}

	public void setUse_limit_fees(String use_limit_fees) {
		this.use_limit_fees = use_limit_fees;
	}

	public String getCoupon_amount() {
		return coupon_amount;
	}

	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
}
