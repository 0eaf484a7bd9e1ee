/*
 * Validates mobile number text and gives the current time truncated to a format's precision.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;

import java.util.Date;

/**
 * 格式校验工具类
 */
public class FormatUtils {

	/**
	 * 是否是手机号：1开头的11位数字，第二位是3到9
	 */
	public static boolean isPhoneNum(String phone) {
		// matches needs the whole string to fit the pattern, so 12 digits fail.
		return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * 当前时间按格式截取后的日期，比如格式为yyyy-MM-dd时是今天的0点
	 */
	public static Date getCurrentDate(String format) {
		return DateUtils.parseDate(DateUtils.getCurrentDate(format), format);
	}
}
