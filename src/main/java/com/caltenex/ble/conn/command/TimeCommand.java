/*
 * Builds time-related frames. encodeTime sends the current clock as seconds under command 49,
 * encodeValue sends one byte under command 23, and encodeFormatQuery builds the bare query with
 * command 39. parseValue reads the reply's first byte signed, or -1 when no reply is given.
 */
package com.caltenex.ble.conn.command;

import com.caltenex.ble.util.ByteUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间命令编码/解码
 */

public class TimeCommand {


    private TimeCommand() {
    }

    /**
     * 解析状态
     *
     * @param statusBytes 状态字节数组
     * @return 状态
     */
    public static int parseValue(byte[] statusBytes) {
        int status = -1;

        if (statusBytes != null && statusBytes.length > 0) {
            status = (int) statusBytes[0];
        }
        return status;
    }

    /**
     * 设置时间
     */
    public static byte[] encodeTime() {
        // Stays null when parsing fails. That failure is only printed, so callers receive null
        // instead of a frame.
        byte[] timeData = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(new Date());
        // 本地时间按 GMT+8 重新解析，得到发送给设备的秒数
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date currentTime = null;
        try {
            currentTime = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (currentTime != null) {
            // Because the local wall-clock text is reinterpreted in GMT+8, a local time of 12:00
            // in any zone yields the epoch seconds of 12:00 GMT+8.
            long time = currentTime.getTime() / 1000;

            byte[] timeBytes = ByteUtils.toBytes(time);
            byte[] params = new byte[5];
            System.arraycopy(timeBytes, 0, params, 0, 4);
            // The fifth byte holds 8, the same hour offset used for the parse above.
            params[4] = (byte) 0x08;
            timeData = CommandFrame.build(49, params);
        }
        return timeData;
    }


    /**
     * 设置 值
     *
     * @param value 值
     * @return 设置命令
     */
    public static byte[] encodeValue(int value) {
        byte[] params = new byte[]{(byte) value};
        return CommandFrame.build(23, params);
    }

    /**
     * 查询状态
     *
     * @return 查询命令
     */
    public static byte[] encodeFormatQuery() {
        return CommandFrame.build(39, null);
    }


}
