/*
 * Receives the device's alarm list after queryAlarmClock sends its query.
 */
package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import java.util.List;

/**
 * 闹钟列表
 */
public interface CRPDeviceAlarmClockCallback {
    void onAlarmClock(List<CRPAlarmClockInfo> alarmClockInfoList);
}
