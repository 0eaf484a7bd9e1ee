/*
 * Receives the device's wearing-hand setting as a raw code.
 */
package com.caltenex.ble.conn.callback;

/**
 * 佩戴手
 */
public interface CRPDeviceDominantHandCallback {
    void onDominantHand(int hand);
}
