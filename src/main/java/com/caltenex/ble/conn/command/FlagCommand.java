package com.caltenex.ble.conn.command;

/**
 * boolean 命令编码和解码
 */

public class FlagCommand {


    private FlagCommand() {
    }

    /**
     * 解析状态
     *
     * @param statusBytes 状态字节数组
     * @return 状态
     */
    public static boolean parseFlag(byte[] statusBytes) {
        // Only exactly 0x01 reads as true. Null, empty or any other byte gives false.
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
        return CommandFrame.build(44, null);

    }

    /**
     * 设置状态
     *
     * @param enable true：打开，false：关闭
     * @return 设置命令
     */
    public static byte[] encodeFlag(boolean enable) {
        // Encoded as 0x01 or 0x00, the same values parseFlag treats as true and false.
        byte[] params = new byte[]{(byte) (enable ? 0x01 : 0x00)};
        return CommandFrame.build(28, params);
    }
}
