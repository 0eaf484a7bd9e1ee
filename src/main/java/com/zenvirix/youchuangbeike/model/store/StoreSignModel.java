/*
 * A single sign-in holding only its time, and SignInListModel lists these for the month.
 */
package com.zenvirix.youchuangbeike.model.store;

/**
 * 一次签到
 */
public class StoreSignModel {
	/** 签到时间 */
	private String sign_time;

	public String getSign_time() {
		return sign_time;
	}

	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}
}
