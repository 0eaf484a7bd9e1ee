/*
 * Callback for firmware upgrade: percent progress with speed, completion, and errors carrying a
 * type and a message.
 */
package com.caltenex.ble.conn.listener;

/**
 * 固件升级进度、完成与错误
 */
public interface CRPBleFirmwareUpgradeListener {
    void onUpgradeProgressChanged(int percent, float speed);

    void onUpgradeCompleted();

    void onError(int errorType, String errorMsg);
}
