/*
 * Receives whether the firmware supports upgrading.
 */
package com.caltenex.ble.conn.callback;

/**
 * DFU 状态：1 支持升级，0 不支持
 */
public interface CRPDeviceDfuStatusCallback {
    void onDeviceDfuStatus(int status);
}
