/*
 * Revokes a Weibo access token by issuing an HTTP GET on a new background thread, then hands the
 * result to the listener on the main thread. A null or empty response becomes a WeiboException
 * passed to onWeiboException, and any other response goes to onComplete unparsed.
 */
package com.zenvirix.youchuangbeike.model.sinaapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.albetia.hhbaseutils.HttpUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 微博注销授权接口
 */
public class LogoutAPI {
	private final Oauth2AccessToken accessToken;

	/**
	 * Only the token is kept, and its value is read when the request runs on the background
	 * thread.
	 */
	public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * 注销授权，结果在主线程回调
	 */
	public void logout(final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpUtils.get("https://api.weibo.com/oauth2/revokeoauth2?access_token="
						+ accessToken.getToken());
				// Posting to the main looper means the listener is always called on the main
				// thread, never on the worker thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(response)) {
							listener.onWeiboException(new WeiboException("注销授权失败"));
						} else {
							listener.onComplete(response);
						}
					}
				});
			}
		}).start();
	}
}
