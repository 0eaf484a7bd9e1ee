package com.caltenex.ble.conn.command;

/**
 * boolean 命令编码
 */

public class BooleanCommand {

    private BooleanCommand() {
    }

    /**
     * 查询状态
     *
     * @return 查询命令
     */
    public static byte[] encodeQuery() {
        return CommandFrame.build(-120, null);
    }

    /**
     * 设置状态
     *
     * @param enable true：打开，false：关闭
     * @return 设置命令
     */
    public static byte[] encodeSwitch(boolean enable) {
        // The payload is a single byte, 1 for on and 0 for off.
        byte[] params = new byte[]{(byte) (enable ? 1 : 0)};

        return CommandFrame.build(120, params);
    }
}
