/*
 * Receives the metric/imperial unit setting as a raw code.
 */
package com.caltenex.ble.conn.callback;

/**
 * 公制/英制
 */
public interface CRPDeviceMetricSystemCallback {
    void onMetricSystem(int metricSystem);
}
