/*
 * Receives the time format setting as a raw code.
 */
package com.caltenex.ble.conn.callback;

/**
 * 时间制式
 */
public interface CRPDeviceTimeSystemCallback {
    void onTimeSystem(int timeSystem);
}
