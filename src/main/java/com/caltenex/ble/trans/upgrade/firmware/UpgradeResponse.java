/*
 * Parses a device reply into an offset from its first two bytes, plus a CRC from bytes two and
 * three for four-byte replies.
 */
package com.caltenex.ble.trans.upgrade.firmware;

import com.caltenex.ble.util.ByteUtils;

public class UpgradeResponse {
    public static final int COMPLETE_OFFSET = 0xFFFF;

    private byte[] data;
    private int crc = 0;

    public UpgradeResponse(byte[] data) {
        this.data = data;
    }

    public int getOffset() {
        if (data == null || data.length < 2) {
            return -1;
        }

        // The CRC is set only as a side effect here, so getCrc is valid only after getOffset.
        // Other lengths leave it at 0.
        if (data.length == 4) {
            crc = ByteUtils.bytesToInt(data[2], data[3]);
        }

        return ByteUtils.bytesToInt(data[0], data[1]);
    }

    public int getCrc() {
        return crc;
    }
}
