/*
 * Single-method callback passing an int code for an action the band asks the phone to perform.
 */
package com.caltenex.ble.conn.listener;

/**
 * 手环对手机的操作（如挂断来电）
 */
public interface CRPPhoneOperationListener {
    void onOperationChange(int operation);
}
