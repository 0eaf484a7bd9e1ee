package com.zenvirix.youchuangbeike.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用的Application
 */
public class AlbetiaApplication extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}
}
