/*
 * Receives the device language as a raw numeric code.
 */
package com.caltenex.ble.conn.callback;

/**
 * 设备语言
 */
public interface CRPDeviceLanguageCallback {
    void onDeviceLanguage(int language);
}
