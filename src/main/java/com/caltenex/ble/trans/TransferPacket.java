/*
 * Builds the raw data packets sent on the upgrade or transfer characteristic, prefixing each chunk
 * with a marker and the whole file's size.
 */
package com.caltenex.ble.trans;

import com.caltenex.ble.util.ByteUtils;

/**
 * 升级或传输的数据包：标记 0xFD、文件总大小（4 字节，低字节在前），再是这一块数据。
 * 没有命令帧头，发送时据此走升级或传输特征。
 */
public class TransferPacket {
    static final byte MARKER = (byte) 0xFD;
    private static final int HEADER_LENGTH = 5;

    private TransferPacket() {
    }

    public static byte[] build(byte[] chunk, int fileSize) {
        // The length is the chunk plus 5. For example, a 256-byte chunk of a 1000-byte file gives
        // 261 bytes: FD, then E8 03 00 00, then the chunk.
        byte[] packet = new byte[HEADER_LENGTH + chunk.length];
        packet[0] = MARKER;
        System.arraycopy(ByteUtils.toBytes(fileSize), 0, packet, 1, 4);
        System.arraycopy(chunk, 0, packet, HEADER_LENGTH, chunk.length);
        return packet;
    }
}
