/*
 * Converts between 8-byte alarm records and CRPAlarmClockInfo objects, and builds the frames that
 * query alarms (command 33) and set one alarm (command 17) through CommandFrame.build.
 * decodeAlarmClocks cuts a response into 8-byte records and, for a one-shot record, calls
 * decodeDate to unpack the 16-bit date in bytes 5-6. encodeAlarmClock packs that date with the
 * same 4/4/8-bit split. Both directions use BASE_YEAR as the year origin, so any change to the
 * date layout must be made in both.
 */
package com.caltenex.ble.conn.command;

import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.util.Logger;
import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 闹钟编码和解码
 */
public class AlarmClockCodec {
    /**
     * The packed year field holds only the offset from this year in 4 bits, so encodable years run
     * from 2015 (offset 0) to 2030 (offset 15).
     */
    private static final int BASE_YEAR = 2015;

    private AlarmClockCodec() {
    }

    /**
     * Returns null for 0. Otherwise the value splits into year offset, 1-based month and day. For
     * example, 10767 gives 0010 1010 00001111, which is year 2017, month 10 and day 15. Only those
     * three Calendar fields are set, so the time of day stays at the moment of the call.
     */
    private static Date decodeDate(int dateValue) {
        Date date = null;

        if (dateValue != 0) {
            String binaryString = Integer.toBinaryString(dateValue);
            // Left-padding to exactly 16 digits keeps the fixed substring offsets below aligned
            // with the year, month and day bits.
            int lessLength = 16 - binaryString.length();
            StringBuilder fullStringBuilder = new StringBuilder();
            for (int i = 0; i < lessLength; i++) {
                fullStringBuilder.append(0);
            }
            String fullBinaryString = fullStringBuilder.append(binaryString).toString();

            String yearString = fullBinaryString.substring(0, 4);
            String monthString = fullBinaryString.substring(4, 8);
            String dayString = fullBinaryString.substring(8, 16);

            int year = ByteUtils.parseBinary(yearString) + BASE_YEAR;
            // Calendar months are zero-based, so the wire's 1-based month is reduced by one.
            int month = ByteUtils.parseBinary(monthString) - 1;
            int day = ByteUtils.parseBinary(dayString);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            date = calendar.getTime();
        }

        return date;
    }

    /**
     * 解析出闹钟信息
     */
    public static List<CRPAlarmClockInfo> decodeAlarmClocks(byte[] alarmClocksBytes) {
        // Null or empty input returns null rather than an empty list.
        List<CRPAlarmClockInfo> alarmClockInfos = null;
        if (alarmClocksBytes != null && alarmClocksBytes.length > 0) {
            byte[] alarmClockBytes = new byte[8];
            // Integer division drops a trailing partial record, so a 20-byte response yields two
            // alarms.
            int alarmClockNum = alarmClocksBytes.length / 8;

            alarmClockInfos = new ArrayList<>();
            // The alarm id is the record's position in the response; byte 0 of the record is not
            // read.
            for (int i = 0; i < alarmClockNum; i++) {
                System.arraycopy(alarmClocksBytes, 8 * i, alarmClockBytes, 0, 8);
                Logger.debug("alarm data: " + ByteUtils.toHexString(alarmClockBytes));

                boolean isEnable = alarmClockBytes[1] == (byte) 0x01;

                byte hour = alarmClockBytes[3];
                byte minute = alarmClockBytes[4];
                byte repeat = alarmClockBytes[7];

                Date date = null;
                // Mode 1 forces repeat to 0x7f whatever byte 7 holds. Mode 0 decodes the date and
                // clears repeat. Any other mode keeps byte 7 and leaves the date null.
                if (alarmClockBytes[2] == (byte) 0x01) {
                    repeat = (byte) 0x7f;
                } else if (alarmClockBytes[2] == (byte) 0x00) {
                    int shortValue = ByteUtils.bytesToInt(alarmClockBytes[5], alarmClockBytes[6]);
                    date = decodeDate(shortValue);
                    repeat = (byte) 0x00;
                }

                CRPAlarmClockInfo alarmClockInfo =
                        new CRPAlarmClockInfo(i, hour, minute, repeat, isEnable);
                alarmClockInfo.setDate(date);
                alarmClockInfos.add(alarmClockInfo);
            }
        }
        return alarmClockInfos;
    }

    /**
     * 查询闹钟
     */
    public static byte[] encodeQuery() {
        return CommandFrame.build(33, null);
    }

    /**
     * 设置闹钟
     */
    public static byte[] encodeAlarmClock(CRPAlarmClockInfo alarmClockInfo) {
        // Record layout: id, enable flag, mode, hour, minute, two date bytes, repeatMode. This
        // matches the positions decodeAlarmClocks reads.
        byte[] param = new byte[8];

        param[0] = (byte) alarmClockInfo.getId();
        param[1] = (byte) (alarmClockInfo.isEnable() ? 0X01 : 0X00);

        int repeatMode = alarmClockInfo.getRepeatMode();
        int repeat = 0;
        int dateValue = 0;
        // A repeatMode of 127 maps to mode 1, 0 maps to mode 0 with a date, and any other value
        // maps to mode 2.
        switch (repeatMode) {
            case 127:
                repeat = 0x01;
                break;
            case 0:
                // 日期按 (年 << 12) + (月 << 8) + 日 编码
                repeat = 0x00;
                Calendar calendar = Calendar.getInstance();
                // A one-shot alarm with no date is encoded with the current date.
                if (alarmClockInfo.getDate() != null) {
                    calendar.setTime(alarmClockInfo.getDate());
                }
                int yearValue = calendar.get(Calendar.YEAR) - BASE_YEAR;
                int monthValue = calendar.get(Calendar.MONTH) + 1;
                int dayValue = calendar.get(Calendar.DAY_OF_MONTH);
                // For example, 2017-10-15 gives (2 << 12) + (10 << 8) + 15 = 10767.
                dateValue = (yearValue << 12) + (monthValue << 8) + (dayValue);
                break;
            default:
                repeat = 0x02;
                break;
        }
        param[2] = (byte) repeat;

        param[3] = (byte) alarmClockInfo.getHour();
        param[4] = (byte) alarmClockInfo.getMinute();
        // decodeAlarmClocks reads the date back from these same positions, 5 and 6.
        System.arraycopy(ByteUtils.toBytes(dateValue), 0, param, 5, 2);
        // Byte 7 carries repeatMode unchanged, including 127 and 0.
        param[7] = (byte) repeatMode;
        return CommandFrame.build(17, param);
    }
}
