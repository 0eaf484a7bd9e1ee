/*
 * Callback for link state changes, reporting 0, 1 or 2 as ConnectionState does.
 */
package com.caltenex.ble.conn.listener;

/**
 * 连接状态：0 已断开，1 连接中，2 已连接
 */
public interface CRPBleConnectionStateListener {
    void onConnectionStateChange(int newState);
}
