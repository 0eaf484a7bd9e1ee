/*
 * Stand-in for the calendar widget com.sch.calendar (not served): its date helper.
 */
package com.sch.calendar.c;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class a_2 {

	/** The day (month from 0) in the pattern given, e.g. 2024, 0, 5, "yyyy-MM-dd" gives "2024-01-05". */
	public static String a(int year, int month, int day, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
	}
}
