/*
 * Builds heart-rate request frames through CommandFrame. The paged requests take a one-byte packet
 * index. Part and movement requests go out header-only, with null params. A one-time measurement
 * sends a single zero byte. The caller picks each index and asks again for the next packet.
 */
package com.caltenex.ble.conn.command;

/**
 * 心率命令编码
 */
public class HeartRateCommand {
    /**
     * 单次测量，设备以 0x68 报测量中、0x6D 报结果
     */
    private static final int MEASURE_ONCE = 0x6D;
    /**
     * Each value goes into byte 4 of the frame as the command code.
     */
    private static final int PART_HEART_RATE = 0x34;
    private static final int DAY_HEART_RATE = 0x35;
    private static final int MINUTE_HEART_RATE = 0x36;
    private static final int MOVEMENT_HEART_RATE = 0x37;

    private HeartRateCommand() {
    }

    /**
     * 开始单次测量心率
     */
    public static byte[] buildMeasureOnceCommand() {
        return CommandFrame.build(MEASURE_ONCE, new byte[]{0x00});
    }

    /**
     * 请求当天/昨天心率的第 index 包：0-3 今天，4-7 昨天
     */
    public static byte[] buildDayHeartRateCommand(byte index) {
        // The index is not range-checked; whatever byte is passed goes out as is.
        return CommandFrame.build(DAY_HEART_RATE, new byte[]{index});
    }

    /**
     * 请求实时心率的下一包
     */
    public static byte[] buildPartHeartRateCommand() {
        // Header only, 5 bytes: FE EA 10 05 34. The device decides which packet comes next.
        return CommandFrame.build(PART_HEART_RATE, null);
    }

    /**
     * 请求分钟心率的第 index 包，0-19
     */
    public static byte[] buildMinuteHeartRateCommand(byte index) {
        return CommandFrame.build(MINUTE_HEART_RATE, new byte[]{index});
    }

    /**
     * 请求最近三次运动的心率记录
     */
    public static byte[] buildMovementHeartRateCommand() {
        return CommandFrame.build(MOVEMENT_HEART_RATE, null);
    }
}
