/*
 * Receives whether the breathing light is switched on.
 */
package com.caltenex.ble.conn.callback;

/**
 * 呼吸灯开关
 */
public interface CRPDeviceBreathingLightCallback {
    void onBreathingLight(boolean enable);
}
