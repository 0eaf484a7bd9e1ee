package com.caltenex.ble.conn.command;

import com.caltenex.ble.util.ByteUtils;

/**
 * long 命令编码和解码
 */

public class LongParamCommand {


    private LongParamCommand() {
    }

    /**
     * 解析 值
     *
     * @param valueBytes 值字节数组
     * @return 值
     */
    public static int parseValue(byte[] valueBytes) {
        // Null or empty input gives 0, not -1, so it cannot be told apart from a real value of 0.
        int value = 0;
        if (valueBytes != null && valueBytes.length > 0) {
            value = ByteUtils.bytesToInt(valueBytes);
        }
        return value;
    }

    /**
     * 查询状态
     *
     * @return 查询命令
     */
    public static byte[] encodeQuery() {
        return CommandFrame.build(38, null);

    }

    /**
     * 设置 值
     *
     * @param value 值
     * @return 设置命令
     */
    public static byte[] encodeValue(int value) {
        // The int is widened to long so ByteUtils.toBytes(long) builds the payload. A negative
        // value keeps its sign.
        return CommandFrame.build(22, ByteUtils.toBytes((long) value));

    }
}
