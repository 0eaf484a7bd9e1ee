/*
 * Stand-in for the QQ SDK (com.tencent.tauth), which can't be had. Nobody is signed in to QQ here,
 * so a sign-in is cancelled, unless a test sets signedInUser ({openid, nickname, figureurl_qq_2}):
 * then the sign-in answers its token and openid. Answers come later on the main thread, as the
 * SDK's do.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	/** The QQ account that a sign-in gets: none, unless a test sets one. */
	public static volatile JSONObject signedInUser;

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject user = signedInUser;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (user == null) {
					listener.onCancel();
					return;
				}
				try {
					// The token is built from the openid and expires_in is fixed, unlike QQ, which
					// issues both itself.
					listener.onComplete(new JSONObject().put("openid", user.getString("openid"))
							.put("access_token", "token-" + user.getString("openid")).put("expires_in", "7776000"));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, "授权失败", e.getMessage()));
				}
			}
		});
		return 0;
	}

	public void logout(Context context) {
		token.setAccessToken(null);
		token.setOpenId(null);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		// expiresIn is ignored here, unlike the SDK, which keeps the expiry with the token.
		token.setAccessToken(accessToken);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return token;
	}

	/** Answers of the QQ app come back through the activity result; this stand-in sends none. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
