package com.caltenex.ble.conn.command;

/**
 * boolean 命令编码和解码
 */

public class SwitchCommand {


    private SwitchCommand() {
    }

    /**
     * 解析状态
     *
     * @param statusBytes 状态字节数组
     * @return 状态
     */
    public static boolean parseFlag(byte[] statusBytes) {
        // Only a first byte of exactly 0x01 reads as true. Null, empty or other values read as
        // false.
        boolean flagStatus = false;

        if (statusBytes != null && statusBytes.length > 0) {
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
        return CommandFrame.build(40, null);

    }

    /**
     * 设置状态
     *
     * @param enable true：打开，false：关闭
     * @return 设置命令
     */
    public static byte[] encodeSwitch(boolean enable) {
        // Sends 0x01 for on and 0x00 for off, matching what parseFlag accepts.
        byte[] params = new byte[]{(byte) (enable ? 0x01 : 0x00)};
        return CommandFrame.build(24, params);
    }
}
