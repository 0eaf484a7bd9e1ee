/*
 * Receives whether timed heart-rate measuring is currently active.
 */
package com.caltenex.ble.conn.callback;

/**
 * 是否在定时测心率
 */
public interface CRPDeviceTimingMeasureHeartRateCallback {
    void onTimingMeasure(boolean measuring);
}
