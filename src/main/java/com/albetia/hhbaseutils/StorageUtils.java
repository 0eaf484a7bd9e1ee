/*
 * Reports whether external storage is currently mounted with read-write access.
 */
package com.albetia.hhbaseutils;

import android.os.Environment;

/**
 * 存储工具类
 */
public class StorageUtils {

	/** SD卡是否可用 */
	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
