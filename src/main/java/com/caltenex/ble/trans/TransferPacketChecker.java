/*
 * Tells data packets from command frames by the first byte alone, so a command frame must not
 * begin with the marker byte.
 */
package com.caltenex.ble.trans;

/**
 * 区分数据包与命令帧
 */
public class TransferPacketChecker {

    private TransferPacketChecker() {
    }

    /**
     * TransferPacket.build 生成的数据包
     */
    public static boolean isUpgradePacket(byte[] data) {
        // A null or empty array is never treated as a data packet.
        return data != null && data.length > 0 && data[0] == TransferPacket.MARKER;
    }
}
