/*
 * Receives whether other-message reminders are switched on.
 */
package com.caltenex.ble.conn.callback;

/**
 * 其它消息提醒开关
 */
public interface CRPDeviceOtherMessageCallback {
    void onOtherMessage(boolean enable);
}
