/*
 * Receives whether the sedentary reminder is switched on.
 */
package com.caltenex.ble.conn.callback;

/**
 * 久坐提醒开关
 */
public interface CRPDeviceSedentaryReminderCallback {
    void onSedentaryReminder(boolean enable);
}
