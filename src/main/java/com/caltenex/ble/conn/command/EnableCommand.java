/*
 * Encodes an on/off setting as one byte, 1 or 0, under command 29, and queries it with command 45.
 * parseFlag turns the reply back into a boolean.
 */
package com.caltenex.ble.conn.command;

/**
 * 开关命令编码/解码
 */
public class EnableCommand {
    private EnableCommand() {
    }

    /**
     * 解析状态
     *
     * @param statusBytes 状态字节数组
     * @return Enable状态
     */
    public static boolean parseFlag(byte[] statusBytes) {
        boolean flagStatus = false;

        if (statusBytes != null && statusBytes.length > 0) {
            // Only a first byte of exactly 1 means on. Any other value, such as 2, and a missing
            // reply both read as false.
            flagStatus = (statusBytes[0] == 0x01);
        }
        return flagStatus;
    }

    /**
     * 查询状态
     *
     * @return 查询命令
     */
    public static byte[] encodeQuery() {
        return CommandFrame.build(45, null);

    }

    /**
     * 设置状态
     *
     * @param enable true：打开，false：关闭
     * @return 设置命令
     */
    public static byte[] encodeEnable(boolean enable) {
        byte[] params = new byte[]{(byte) (enable ? 0x01 : 0x00)};
        return CommandFrame.build(29, params);
    }
}
