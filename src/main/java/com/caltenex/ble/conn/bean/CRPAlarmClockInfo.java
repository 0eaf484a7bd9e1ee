/*
 * Alarm settings passed between the app and the AlarmClockCodec. Everything is fixed in the
 * constructor except date, which stays null until setDate. For example, repeatMode 127 has the low
 * seven bits set, meaning all week.
 */
package com.caltenex.ble.conn.bean;

import java.util.Date;

/**
 * 闹钟。repeatMode 按位表示星期，127 为每天，0 为只响一次（在 date 那天）
 */
public class CRPAlarmClockInfo {
    private int id;
    private int hour;
    private int minute;
    private int repeatMode;
    private boolean enable;
    /**
     * Only meaningful when repeatMode is 0; null until setDate is called.
     */
    private Date date;

    public CRPAlarmClockInfo(int id, int hour, int minute, int repeatMode, boolean enable) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.repeatMode = repeatMode;
        this.enable = enable;
    }

    public int getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public boolean isEnable() {
        return enable;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
