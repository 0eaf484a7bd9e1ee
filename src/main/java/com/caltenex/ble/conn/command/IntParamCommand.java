/*
 * Builds frames for a one-byte setting, with command 41 to query and command 25 to set.
 * parseStatus returns the reply's first byte as a signed int, or -1 when the reply is absent.
 */
package com.caltenex.ble.conn.command;

/**
 * int 命令编码和解码
 */

public class IntParamCommand {


    private IntParamCommand() {
    }

    /**
     * 解析状态
     *
     * @param statusBytes 状态字节数组
     * @return 状态
     */
    public static int parseStatus(byte[] statusBytes) {
        int status = -1;
        if (statusBytes != null && statusBytes.length > 0) {
            status = (int) statusBytes[0];
        }
        return status;
    }

    /**
     * 查询状态
     *
     * @return 查询命令
     */
    public static byte[] encodeQuery() {
        return CommandFrame.build(41, null);

    }

    /**
     * 设置状态
     *
     * @return 设置命令
     */
    public static byte[] encodeValue(int value) {
        // The int is cast to its low 8 bits, so 300 is sent as 44.
        byte[] params = new byte[]{(byte) value};
        return CommandFrame.build(25, params);
    }
}
