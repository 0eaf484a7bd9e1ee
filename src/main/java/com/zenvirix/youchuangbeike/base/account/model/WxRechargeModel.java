/*
 * Read-only carrier whose seven fields WxPayHelper.pay copies one to one into a PayReq, with appid
 * also used to register the app just before the request is sent.
 */
package com.zenvirix.youchuangbeike.base.account.model;

/**
 * The WeChat Pay order the server makes for a recharge or a payment: the fields of the pay request
 * that WxPayHelper sends. package_value is the request's "package" (a Java keyword).
 */
public class WxRechargeModel {

	private String appid;

	private String partnerid;

	private String prepayid;

	private String noncestr;

	private String timestamp;

	private String package_value;

	/**
	 * Passed on unchanged; the client neither computes nor checks it.
	 */
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackage_value() {
		return package_value;
	}

	public String getSign() {
		return sign;
	}
}
