/*
 * Stand-in for the QQ SDK (com.tencent.connect), which can't be had: the signed-in account's
 * profile (nickname, figureurl_qq_2), answered later on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		// The profile is read from Tencent.signedInUser, not from QQ's server as in the SDK, and
		// holds only nickname and figureurl_qq_2.
		final JSONObject user = Tencent.signedInUser;
		final String openId = token.getOpenId();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (user == null || openId == null || !openId.equals(user.optString("openid"))) {
					listener.onError(new UiError(100030, "未授权", "token无效"));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("nickname", user.getString("nickname"))
							.put("figureurl_qq_2", user.getString("figureurl_qq_2")));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, "获取资料失败", e.getMessage()));
				}
			}
		});
	}
}
