package com.caltenex.ble.conn.command;

/**
 * int 命令编码和解码
 */

public class ValueCommand {
    private ValueCommand() {
    }

    /**
     * 解析 值
     *
     * @param valueBytes 值字节数组
     * @return 值
     */
    public static int parseStatus(byte[] valueBytes) {
        // -1 marks null or empty input. Bytes are sign-extended, so 0xFF also reads as -1.
        int value = -1;
        if (valueBytes != null && valueBytes.length > 0) {
            value = (int) valueBytes[0];
        }
        return value;
    }

    /**
     * 查询状态
     *
     * @return 查询命令
     */
    public static byte[] encodeQuery() {
        return CommandFrame.build(36, null);

    }

    /**
     * 设置状态
     *
     * @param value 值
     * @return 设置命令
     */
    public static byte[] encodeValue(int value) {
        // Only the low 8 bits of value are sent.
        byte[] params = new byte[]{(byte) value};
        return CommandFrame.build(20, params);
    }
}
