/*
 * Receives the firmware version string once the device has reported it.
 */
package com.caltenex.ble.conn.callback;

/**
 * 固件版本
 */
public interface CRPDeviceFirmwareVersionCallback {
    void onDeviceFirmwareVersion(String version);
}
