package com.caltenex.ble.conn.command;

/**
 * byte 命令编码/解码
 */

public class ByteParamCommand {

    private ByteParamCommand() {
    }


    /**
     * 解析 值
     *
     * @param valueBytes 值字节数组
     * @return 值
     */
    public static byte parseStatus(byte[] valueBytes) {
        // Null or empty input gives -1, which is the same as a device byte of 0xFF.
        byte value = -1;
        if (valueBytes != null && valueBytes.length > 0) {
            value = valueBytes[0];
        }
        return value;
    }

    /**
     * 查询状态
     *
     * @return 查询命令
     */
    public static byte[] encodeQuery() {
        return CommandFrame.build(46, null);
    }

    /**
     * 设置状态
     *
     * @return 设置命令
     */
    public static byte[] encodeValue(int value) {
        // Only the low 8 bits are sent, so 300 goes out as 44.
        byte[] params = new byte[]{(byte) value};

        return CommandFrame.build(30, params);
    }
}
