/*
 * Stand-in for the calendar widget com.sch.calendar (not served): the listener of the month shown
 * changing, handed the first day of the new month.
 */
package com.sch.calendar.b;

public interface b {
	void a(com.sch.calendar.a.a_2 date);
}
