/*
 * Single-method callback delivering a blood pressure reading as two ints, the high value first.
 */
package com.caltenex.ble.conn.listener;

/**
 * 血压测量结果：高压、低压
 */
public interface CRPBloodPressureChangeListener {
    void onBloodPressureChange(int max, int min);
}
