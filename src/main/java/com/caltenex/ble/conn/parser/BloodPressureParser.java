/*
 * Turns a blood pressure notification into a listener call, reading each value as an unsigned byte
 * so readings above 127 stay positive.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.conn.listener.CRPBloodPressureChangeListener;
import com.caltenex.ble.util.ByteUtils;

/**
 * 血压解析：两个字节，高压、低压（mmHg）
 */
public class BloodPressureParser {

    public void notifyBloodPressure(byte[] data, CRPBloodPressureChangeListener listener) {
        // A null array, shorter data or no listener is ignored silently, and bytes past the second
        // are never read.
        if (listener != null && data != null && data.length >= 2) {
            listener.onBloodPressureChange(ByteUtils.toUnsignedInt(data[0]),
                    ByteUtils.toUnsignedInt(data[1]));
        }
    }
}
