/*
 * Stand-in for the calendar widget com.sch.calendar (not served): the adapter that draws the day
 * cells. Each cell is the layout given, with the day number put in its R.id.tv_day_of_month; for
 * every cell a(view, year, month, day) binds it, then a(view) marks today and a(view, date) the
 * other days. b holds the data set with a(data); b() redraws the calendar.
 */
package com.sch.calendar.adapter;

import android.view.View;

import com.sch.calendar.CalendarView;

public abstract class a_2<T> {

	private final int layoutResId;
	protected T b;
	private CalendarView calendarView;

	public a_2(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	public int getLayoutResId() {
		return layoutResId;
	}

	public void attach(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	public void a(T data) {
		this.b = data;
	}

	public void b() {
		if (calendarView != null) {
			calendarView.refresh();
		}
	}

	/** Binds the cell of a day (month from 0). */
	public abstract void a(View itemView, int year, int month, int day);

	/** Marks the cell of today. */
	public abstract void a(View todayView);

	/** Marks the cell of a day that is not today. */
	public abstract void a(View itemView, com.sch.calendar.a.a_2 date);
}
