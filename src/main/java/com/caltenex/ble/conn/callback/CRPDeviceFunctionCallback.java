/*
 * Receives the parsed list of function numbers the device supports.
 */
package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPFunctionInfo;

/**
 * 设备功能
 */
public interface CRPDeviceFunctionCallback {
    void onFunctionChenge(CRPFunctionInfo functionInfo);
}
