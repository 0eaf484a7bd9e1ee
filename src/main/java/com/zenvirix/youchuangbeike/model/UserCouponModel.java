/*
 * Holds one user coupon: id, name, amount, minimum spend, class, discount, type and end time. It
 * is Serializable, so a coupon can be put into an Intent or a Bundle and passed between screens.
 */
package com.zenvirix.youchuangbeike.model;

import java.io.Serializable;

public class UserCouponModel implements Serializable{
	private String coupon_id;
	private String coupon_name;
	/**
	 * The amount and use_limit_fees are strings, so parse them before comparing an order total
	 * against the limit.
	 */
	private String coupon_amount;
	private String use_limit_fees;
	private String coupon_class;    //优惠券类别
	private String discount;        //优惠折扣
	private String type; 		    //优惠券类型
	/**
	 * end_time is kept as a raw string, and no date parsing happens here.
	 */
	private String end_time;        //优惠券有效时间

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
