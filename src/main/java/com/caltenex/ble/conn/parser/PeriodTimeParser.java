/*
 * Converts a 4-byte payload made of two 2-byte minute-of-day values into start and end hour/minute
 * pairs. A null array, or any length other than 4, gives null.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;

/**
 * 时间间隔类型解析类
 */
public class PeriodTimeParser {
    private static final int PACKET_LENGTH = 4;

    private PeriodTimeParser() {
    }

    /**
     * 解析时间间隔开始与结束时间
     *
     * @param data 时间
     * @return 时间间隔开始与结束时间对象
     */
    public static CRPPeriodTimeInfo parsePeriodTime(byte[] data) {
        CRPPeriodTimeInfo periodTimeInfo = null;

        if (data != null && data.length == PACKET_LENGTH) {
            byte[] lengthBuffer = new byte[2];
            System.arraycopy(data, 0, lengthBuffer, 0, 2);
            long startMinute = ByteUtils.twoBytesToLong(lengthBuffer);

            System.arraycopy(data, 2, lengthBuffer, 0, 2);
            long endMinute = ByteUtils.twoBytesToLong(lengthBuffer);

            // Splits minutes into hours and minutes, so 1290 becomes 21:30 and 450 becomes 7:30.
            // There is no range check, so a value of 1440 or more gives an hour of 24 or more.
            int startHour = (int) (startMinute / 60);
            int startMin = (int) (startMinute % 60);
            int endHour = (int) (endMinute / 60);
            int endMin = (int) (endMinute % 60);

            periodTimeInfo = new CRPPeriodTimeInfo(startHour, startMin, endHour, endMin);
        }

        return periodTimeInfo;
    }


}
