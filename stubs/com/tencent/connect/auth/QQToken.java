/*
 * Stand-in for the QQ SDK (com.tencent.connect), which can't be had: the signed-in account's token.
 */
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;
	private String accessToken;
	private String openId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
