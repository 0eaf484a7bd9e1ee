/*
 * Computes the minute of day and day-start timestamps from a Calendar in the default time zone.
 */
package com.caltenex.ble.util;

import java.util.Calendar;

/**
 * 时间计算
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 今天已过去的分钟数
     */
    public static int getMinutesOfToday() {
        Calendar calendar = Calendar.getInstance();
        // 13:45 gives 13 * 60 + 45 = 825.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * 距今天 offsetDay 天那天零点的毫秒数，-1 为昨天
     */
    public static long getDayStartTime(int offsetDay) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over months and years, so offset -1 on the first of a month
        // lands on the previous month's last day. The time is then cut to midnight.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
