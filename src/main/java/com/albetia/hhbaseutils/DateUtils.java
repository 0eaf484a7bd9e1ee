/*
 * Converts between Date values and text with SimpleDateFormat in the default locale. Format
 * conversion, current-time text and inclusive range checks are built on parseDate and formatDate,
 * and failures come back as null, "" or false.
 */
package com.albetia.hhbaseutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * 把日期按格式转换为字符串
	 *
	 * @param date   日期，为null时返回""
	 * @param format 格式，比如yyyy-MM-dd
	 */
	public static String formatDate(Date date, String format) {
		if (date == null) {
			return "";
		}
		// A new formatter for each call means no SimpleDateFormat instance is shared between
		// threads.
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * 把字符串按格式转换为日期
	 *
	 * @return 转换失败时为null
	 */
	public static Date parseDate(String date, String format) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 把日期字符串从一种格式转换为另一种格式，比如2018-05-06转换为05-06
	 *
	 * @return 转换失败时为""
	 */
	public static String convertDateFormat(String date, String fromFormat, String toFormat) {
		// A failed parse gives null, which formatDate turns into ""; for example "09:30:15"
		// converted from "HH:mm:ss" to "HH:mm" gives "09:30".
		return formatDate(parseDate(date, fromFormat), toFormat);
	}

	/**
	 * 按格式获取当前时间
	 */
	public static String getCurrentDate(String format) {
		return formatDate(new Date(), format);
	}

	/**
	 * 日期是否在开始和结束日期之间(包括两端)，都按同一个格式转换，转换失败时为false
	 */
	public static boolean isDateInRange(String date, String startDate, String endDate, String format) {
		Date day = parseDate(date, format);
		Date start = parseDate(startDate, format);
		Date end = parseDate(endDate, format);
		if (day == null || start == null || end == null) {
			return false;
		}
		return !day.before(start) && !day.after(end);
	}
}
