/*
 * Receives the battery level as a percentage, 0 to 100.
 */
package com.caltenex.ble.conn.callback;

/**
 * 电量（百分比）
 */
public interface CRPDeviceBatteryCallback {
    void onDeviceBattery(int battery);
}
