/*
 * Reports 1 when advertised manufacturer data contains "DFU" and the first number found in it is
 * positive, otherwise 0.
 */
package com.caltenex.ble.conn.command;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * OTA 版本解析
 */

public class DfuVersionParser {

    private static final String DFU_MARKER = "DFU";

    private DfuVersionParser() {
    }

    /**
     * 数据中含有 "DFU" 且其中第一个数字大于 0 时返回 1，否则返回 0。
     */
    public static int parseVersion(final byte[] manufacturerData) {
        // The bytes are decoded with the platform default charset.
        final String manufacturer = new String(manufacturerData);
        if (!manufacturer.contains(DFU_MARKER)) {
            return 0;
        }

        // Every run of digits is collected, but only the first decides the result. "DFU2x1" gives
        // [2, 1] and returns 1, while "DFU0" returns 0.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher m = pattern.matcher(manufacturer);
        List<Integer> ver = new ArrayList<Integer>();
        while (m.find()) {
            ver.add(Integer.valueOf(m.group(0)));
        }
        if (ver != null && !ver.isEmpty()) {
            return (ver.get(0) > 0) ? 1 : 0;
        }
        return 0;
    }
}
