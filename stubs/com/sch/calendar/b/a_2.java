/*
 * Stand-in for the calendar widget com.sch.calendar (not served): the listener of a day tapped in
 * the calendar, with its year, month (from 0) and day.
 */
package com.sch.calendar.b;

import android.view.View;

public interface a_2 {
	void a(View view, int year, int month, int day);
}
