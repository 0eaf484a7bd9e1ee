/*
 * Translates a message type into the code sent to the device, using a table chosen by version.
 * Below 161, only 0x22 and 0x23 change, to 2 and 3. From 161 up a wider table applies, and
 * unlisted codes pass through unchanged in both cases. Example: mapCode(0x22, 160) returns 2,
 * while mapCode(0x22, 161) returns 4.
 */
package com.caltenex.ble.conn.message;

/**
 * 命令码映射
 */
public class CommandCodeMapper {

    /**
     * Versions below this use the short table, and 161 itself uses the full one.
     */
    private static final int VERSION_THRESHOLD = 161;

    private static final int CODE_0 = 0;
    private static final int CODE_1 = 1;
    private static final int CODE_2 = 2;
    private static final int CODE_3 = 3;
    private static final int CODE_4 = 4;
    private static final int CODE_5 = 5;
    private static final int CODE_6 = 6;
    private static final int CODE_7 = 7;
    private static final int CODE_8 = 8;
    private static final int CODE_9 = 9;
    private static final int CODE_10 = 10;

    private CommandCodeMapper() {
    }

    /**
     * In the full table, 0x04 becomes 8, 0x05 becomes 2, 0x08 becomes 10, 0x22 becomes 4 and 0x23
     * becomes 5. Codes 0, 1, 2, 3, 6, 7 and 9 map to themselves, so both 0x02 and 0x05 yield 2.
     */
    public static int mapCode(int code, int version) {
        int mapCode;
        if (version < VERSION_THRESHOLD) {
            switch (code) {
                case 0x22:
                    mapCode = CODE_2;
                    break;
                case 0x23:
                    mapCode = CODE_3;
                    break;
                default:
                    mapCode = code;
            }
        } else {
            switch (code) {
                case 0x00:
                    mapCode = CODE_0;
                    break;
                case 0x01:
                    mapCode = CODE_1;
                    break;
                case 0x02:
                    mapCode = CODE_2;
                    break;
                case 0x03:
                    mapCode = CODE_3;
                    break;
                case 0x04:
                    mapCode = CODE_8;
                    break;
                case 0x05:
                    mapCode = CODE_2;
                    break;
                case 0x06:
                    mapCode = CODE_6;
                    break;
                case 0x07:
                    mapCode = CODE_7;
                    break;
                case 0x08:
                    mapCode = CODE_10;
                    break;
                case 0x09:
                    mapCode = CODE_9;
                    break;
                case 0x22:
                    mapCode = CODE_4;
                    break;
                case 0x23:
                    mapCode = CODE_5;
                    break;
                default:
                    mapCode = code;
            }
        }

        return mapCode;
    }
}
