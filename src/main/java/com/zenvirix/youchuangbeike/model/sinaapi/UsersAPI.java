/*
 * Fetches a Weibo user's profile by uid with an HTTP GET on a fresh background thread and reports
 * back on the main thread. The raw response string goes to onComplete unparsed, and User.parse can
 * turn it into fields. A null or empty response is reported to onWeiboException as a
 * WeiboException.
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
 * 微博用户接口：获取用户资料
 */
public class UsersAPI {
	private final Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * 根据用户ID获取用户资料，结果在主线程回调
	 *
	 * @param uid 用户ID
	 * @param listener 回调
	 */
	public void show(final long uid, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each call starts its own thread, so overlapping calls run in parallel and their
				// callbacks may arrive in any order.
				final String response = HttpUtils.get("https://api.weibo.com/2/users/show.json?access_token="
						+ accessToken.getToken() + "&uid=" + uid);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(response)) {
							listener.onWeiboException(new WeiboException("获取用户资料失败"));
						} else {
							listener.onComplete(response);
						}
					}
				});
			}
		}).start();
	}
}
