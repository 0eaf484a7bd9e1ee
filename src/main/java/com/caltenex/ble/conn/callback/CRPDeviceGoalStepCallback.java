/*
 * Receives the daily step goal stored on the device.
 */
package com.caltenex.ble.conn.callback;

/**
 * 目标步数
 */
public interface CRPDeviceGoalStepCallback {
    void onGoalStep(int goalStep);
}
