/*
 * Single-method callback through which the sender reports an upgrade command's progress as an int
 * state.
 */
package com.caltenex.ble.conn.listener;

/**
 * 升级命令的发送状态，1 为已发完
 */
public interface CRPBleSendStateListener {
    void onSendStateChange(int state);
}
