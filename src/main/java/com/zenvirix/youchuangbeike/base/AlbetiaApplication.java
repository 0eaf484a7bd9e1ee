/*
 * Starts the app-wide services when the process starts: a crash handler, the push client with its
 * intent service, and the RongIM client, then connects the logged-in user to RongIM. The
 * application context is kept in a static field for code that has no Context of its own.
 */
package com.zenvirix.youchuangbeike.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.zenvirix.youchuangbeike.rong.OnlyOneLoginActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.getui.GetuiIntentService;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import com.zenvirix.youchuangbeike.ui.SplashActivity;
import com.zenvirix.youchuangbeike.utils.CrashHandler;

/**
 * 应用的Application
 */
public class AlbetiaApplication extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// 崩溃时记录日志并上传
		CrashHandler.getInstance().init(this, SplashActivity.class);
		// 推送(个推)：clientid和透传消息由GetuiIntentService接收
		PushManager.getInstance().initialize(this);
		PushManager.getInstance().registerPushIntentService(this, GetuiIntentService.class);
		// 即时通讯(融云)：账号在其他设备登录时转到OnlyOneLoginActivity
		RongIM.init(this);
		RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
			@Override
			public void onChanged(ConnectionStatus status) {
				if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
					// Starting an activity from a non-Activity context requires
					// FLAG_ACTIVITY_NEW_TASK.
					Intent intent = new Intent(appContext, OnlyOneLoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		connectRongIM(this);
	}

	/**
	 * 已登录的用户连接融云(用户id作为token)；rong_error记下连接的状态：000连接中，空为已连接，其他为错误码
	 */
	public static void connectRongIM(final Context context) {
		// Logged-out users skip the connection and leave rong_error untouched.
		if (!UserPrefs.isLogin(context)) {
			return;
		}
		// Every call resets the marker, so reconnecting after an error overwrites the old error
		// code.
		UserPrefs.putString(context, "rong_error", "000");
		RongIM.connect(UserPrefs.getUserId(context), new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				UserPrefs.removeString(context, "rong_error");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				UserPrefs.putString(context, "rong_error", errorCode.getValue() + "");
			}

			@Override
			public void onTokenIncorrect() {
			}
		});
	}

	public static Context getAppContext() {
		return appContext;
	}
}
