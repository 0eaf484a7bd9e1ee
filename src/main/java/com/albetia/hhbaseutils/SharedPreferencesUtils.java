/*
 * Stores a string in a named private preferences file.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtils {

	/**
	 * 保存字符串
	 *
	 * @param fileName 文件名
	 * @param key      键
	 * @param value    值
	 */
	public static void saveString(Context context, String fileName, String key, String value) {
		// commit writes synchronously, and its success flag is ignored.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
