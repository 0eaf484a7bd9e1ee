/*
 * Single-method callback delivering a finished blood oxygen reading as an int.
 */
package com.caltenex.ble.conn.listener;

/**
 * 血氧测量结果
 */
public interface CRPBloodOxygenChangeListener {
    void onBloodOxygenChange(int bloodOxygen);
}
