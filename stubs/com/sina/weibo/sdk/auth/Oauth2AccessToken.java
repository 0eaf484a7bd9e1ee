/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which can't be had: a sign-in's token, read
 * from the answer's uid, access_token and expires_in (seconds).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid = "";
	private String token = "";
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (values != null) {
			// Only these three keys are read; the SDK's token also keeps refresh_token, which is
			// dropped here.
			accessToken.uid = values.getString("uid", "");
			accessToken.token = values.getString("access_token", "");
			try {
				accessToken.expiresTime = System.currentTimeMillis()
						+ Long.parseLong(values.getString("expires_in", "0")) * 1000;
			} catch (NumberFormatException e) {
				accessToken.expiresTime = 0;
			}
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
