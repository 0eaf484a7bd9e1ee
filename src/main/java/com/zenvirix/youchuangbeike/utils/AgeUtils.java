/*
 * Computes the whole years between a birth date and the current system date, returning 0 when the
 * date is null.
 */
package com.zenvirix.youchuangbeike.utils;

import java.util.Calendar;
import java.util.Date;

public class AgeUtils {

	public static int getAge(Date dateTime){
		if (dateTime != null) {
			Calendar calendar= Calendar.getInstance();

			//获取系统的日期
			int year=calendar.get(Calendar.YEAR);
			int month=calendar.get(Calendar.MONTH)+1;
			int day=calendar.get(Calendar.DAY_OF_MONTH);

			//获取出生的日期
			calendar.setTime(dateTime);
			int year_1=calendar.get(Calendar.YEAR);
			int month_1=calendar.get(Calendar.MONTH)+1;
			int day_1=calendar.get(Calendar.DAY_OF_MONTH);

			year-=year_1;
			month-=month_1;
			day-=day_1;
			year=year>0?year:0;
			// A birthday not yet reached this year removes one year; for example, today in March
			// with a May birth month gives a month difference of -2, so the count drops by one.
			if(month<0){
				year--;
			}else if(month==0){
				if(day<0){
					year--;
				}
			}
			return year;
		}
		return 0;
	}
}
