package com.zenvirix.youchuangbeike.base;

import android.app.Application;
import android.content.Context;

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
		CrashHandler.getInstance().init(this, null);
		// 即时通讯(融云)和推送(个推)在这里初始化
	}

	public static Context getAppContext() {
		return appContext;
	}
}
