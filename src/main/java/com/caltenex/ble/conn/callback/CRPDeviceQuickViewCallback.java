/*
 * Receives whether raise-to-wake is on.
 */
package com.caltenex.ble.conn.callback;

/**
 * 抬手亮屏开关
 */
public interface CRPDeviceQuickViewCallback {
    void onQuickView(boolean enable);
}
