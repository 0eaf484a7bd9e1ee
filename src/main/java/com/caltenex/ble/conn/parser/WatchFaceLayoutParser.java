/*
 * Decodes a six-byte layout record into CRPWatchFaceLayoutInfo, returning null for a missing or
 * shorter record.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.conn.bean.CRPWatchFaceLayoutInfo;
import com.caltenex.ble.util.ByteUtils;

/**
 * 表盘布局解析：时间位置、时间上方内容、时间下方内容，再是文字颜色 R、G、B
 */
public class WatchFaceLayoutParser {
    private static final int PACKET_LENGTH = 6;

    private WatchFaceLayoutParser() {
    }

    public static CRPWatchFaceLayoutInfo parseLayout(byte[] data) {
        if (data == null || data.length < PACKET_LENGTH) {
            return null;
        }
        // Packs R, G and B into 0xRRGGBB; for example, bytes 0x12, 0x34, 0x56 give 0x123456. The
        // three position bytes are passed on as signed bytes.
        int textColor = (ByteUtils.toUnsignedInt(data[3]) << 16)
                | (ByteUtils.toUnsignedInt(data[4]) << 8) | ByteUtils.toUnsignedInt(data[5]);
        return new CRPWatchFaceLayoutInfo(data[0], data[1], data[2], textColor);
    }
}
