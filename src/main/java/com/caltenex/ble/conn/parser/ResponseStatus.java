package com.caltenex.ble.conn.parser;

/**
 * 响应状态处理
 */

public class ResponseStatus {

    private ResponseStatus() {
    }

    /**
     * 响应状态
     *
     * @param data 响应数据
     * @return true 成功，false 失败
     */
    public static boolean isSuccess(byte[] data) {
        // Only a first byte of exactly 1 counts as success. Null or empty data is a failure.
        return data != null && data.length > 0 && data[0] == 1;
    }
}
