/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which can't be had. Weibo is not on the device
 * and nobody signs in, so a sign-in is cancelled (answered later on the main thread).
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	/**
	 * Neither argument is kept, so the app key never reaches a sign-in, unlike the SDK.
	 */
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	/** Answers of the Weibo app come back through the activity result; this stand-in sends none. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
