/*
 * Receives the watch face's layout settings.
 */
package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPWatchFaceLayoutInfo;

/**
 * 表盘布局
 */
public interface CRPDeviceWatchFaceLayoutCallback {
    void onWatchFaceLayoutChange(CRPWatchFaceLayoutInfo watchFaceLayoutInfo);
}
