package com.albetia.hhbaseutils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

	/**
	 * 输出日志
	 *
	 * @param tag 标签
	 * @param msg 内容
	 */
	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
