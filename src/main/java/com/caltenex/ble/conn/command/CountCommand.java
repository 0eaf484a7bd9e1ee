/*
 * Builds frames for a one-byte setting: command 43 queries it and command 27 sets it. parseStatus
 * reads the reply's first byte.
 */
package com.caltenex.ble.conn.command;

/**
 * int 命令编码和解码
 */

public class CountCommand {
    private CountCommand() {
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
            // The byte is sign-extended, so a reply byte of 0xFF also returns -1, the same result
            // as a null or empty reply.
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
        return CommandFrame.build(43, null);

    }

    /**
     * 设置状态
     *
     * @return 设置命令
     */
    public static byte[] encodeValue(int value) {
        byte[] params = new byte[]{(byte) value};
        return CommandFrame.build(27, params);
    }
}
