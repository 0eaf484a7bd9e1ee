/*
 * Stand-in for the calendar widget com.sch.calendar (not served): its date of a month, as the
 * month-changed listener hands it over. a() the year, b() the month from 0, c() the day.
 */
package com.sch.calendar.a;

public class a_2 {

	private final int year;
	private final int month;
	private final int day;

	public a_2(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int a() {
		return year;
	}

	public int b() {
		return month;
	}

	public int c() {
		return day;
	}
}
