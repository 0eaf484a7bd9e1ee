/*
 * Wraps command bytes in the device's frame header. build treats null params as empty, and wrap
 * writes the header and copies the data in after it. Example: wrap(0x6D, {0x00}) gives FE EA 10 06
 * 6D 00.
 */
package com.caltenex.ble.conn.command;

/**
 * 命令帧：0xFE 0xEA、协议版本、整帧长度（含 5 字节帧头，最长 255）、命令码，其后是参数。
 * 设备的应答帧格式相同。
 */
public class CommandFrame {
    private static final int HEADER_LENGTH = 5;
    private static final byte PROTOCOL_VERSION = 0x10;

    private CommandFrame() {
    }

    /**
     * 命令帧，params 为 null 时只有帧头（查询命令）
     */
    public static byte[] build(int command, byte[] params) {
        return wrap(command, params == null ? new byte[0] : params);
    }

    /**
     * 给已编码好的内容加上帧头
     */
    public static byte[] wrap(int command, byte[] data) {
        byte[] frame = new byte[HEADER_LENGTH + data.length];
        frame[0] = (byte) 0xFE;
        frame[1] = (byte) 0xEA;
        frame[2] = PROTOCOL_VERSION;
        // The cast keeps only the low 8 bits, so for a 256-byte frame this field would read 0.
        frame[3] = (byte) frame.length;
        frame[4] = (byte) command;
        System.arraycopy(data, 0, frame, HEADER_LENGTH, data.length);
        return frame;
    }
}
