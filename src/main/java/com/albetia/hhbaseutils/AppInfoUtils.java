/*
 * Reads the version name or version code of this or another installed app from PackageManager,
 * turning a missing package into "" or 0 instead of an exception.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具类
 */
public class AppInfoUtils {

	/**
	 * 应用的版本名称，获取失败时为""
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context, null);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 应用的版本号，获取失败时为0
	 *
	 * @param packageName 包名，为null时是当前应用
	 */
	public static int getVersionCode(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			// A null package name falls back to this app's own package, and flag 0 requests no
			// extra package details.
			return context.getPackageManager().getPackageInfo(
					packageName == null ? context.getPackageName() : packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
