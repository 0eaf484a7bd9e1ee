/*
 * Formats times with Locale.US, so the digits stay ASCII whatever the phone's language.
 */
package com.caltenex.ble.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateFormatUtil {

    private DateFormatUtil() {
    }

    /**
     * 时、分格式化为 "HH:mm"，如 7、5 得到 "07:05"
     */
    public static String formatTime(int hour, int minutes) {
        return String.format(Locale.US, "%02d:%02d", hour, minutes);
    }

    /**
     * 按 pattern 格式化当前时间
     */
    public static String formatNow(String pattern) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; an invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
