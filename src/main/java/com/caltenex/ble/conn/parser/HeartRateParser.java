/*
 * Rebuilds heart-rate transfers that the device sends as numbered packets and turns them into
 * CRPHeartRateInfo objects. Each parse method adds the packet's readings to a list field. Unless
 * that packet is the last one, it then asks for the next packet through PacketSender, so a result
 * is returned only on the final packet and null otherwise. There are three transfers: in-progress
 * readings (packet types 0, 1, 2), five-minute day series (indices 0–3 for today, 4–7 for
 * yesterday), and a one-minute series (indices 0–19). Because partial results are kept in fields
 * between calls, one instance must receive every packet of a transfer in order.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.util.TimeUtil;
import com.caltenex.ble.conn.command.HeartRateCommand;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo.HeartRateType;
import com.caltenex.ble.conn.gatt.PacketSender;

import java.util.ArrayList;
import java.util.List;

public class HeartRateParser {
    /**
     * 心率采样间隔，5 分钟
     */
    private static final int SAMPLE_INTERVAL = 5;
    /**
     * 最小心率 40
     */
    private static final int MIN_HEART_RATE = 40;
    /**
     * 最大心率 200
     */
    private static final int MAX_HEART_RATE = 200;

    /**
     * One-minute spacing, used for the in-progress readings and for the minute series.
     */
    private static final int PART_INTERVAL = 1;


    /**
     * 实时心率
     */
    private List<Integer> partHeartRates = new ArrayList<>();

    /**
     * Start time in milliseconds of the in-progress series, taken from the seconds field of a
     * type-0 packet.
     */
    private long baseTime;

    /**
     * 当天心率
     */
    private List<Integer> todayHeartRates = new ArrayList<>();
    /**
     * 昨天心率
     */
    private List<Integer> yesterdayHeartRates = new ArrayList<>();
    /**
     * 分钟心率
     */
    private List<Integer> minuteHeartRates = new ArrayList<>();

    /**
     * 构建实时心率数据
     *
     * @return 心率数据
     */
    private CRPHeartRateInfo buildPartHeartRateInfo() {
        CRPHeartRateInfo heartRateInfo = null;
        if (partHeartRates != null && partHeartRates.size() >= 1) {
            // Removes only one leading non-positive value, so [0, 72, 75] becomes [72, 75], while
            // baseTime stays unchanged.
            if (partHeartRates.get(0) <= 0) {
                partHeartRates.remove(0);
            }

            heartRateInfo = new CRPHeartRateInfo(baseTime, partHeartRates, PART_INTERVAL,
                    HeartRateType.PART_HEART_RATE);
        }
        return heartRateInfo;
    }

    /**
     * 裁剪心率
     *
     * @param heartRates 原始心率数据
     * @return 裁剪后的心率数据
     */
    private List<Integer> clampHeartRates(List<Integer> heartRates, int sampleInterval) {
        // Index of the first slot that is still in the future. At 10:07 the minute of day is 607,
        // so with a 5-minute interval slots from 121 onward are set to 0, and with a 1-minute
        // interval slots from 607 onward.
        int index = TimeUtil.getMinutesOfToday() / sampleInterval;
        if (heartRates.size() > index) {
            for (int i = index; i < heartRates.size(); i++) {
                heartRates.set(i, 0);
            }
        }
        // Returns the same list, changed in place.
        return heartRates;
    }

    /**
     * 请求当天/昨天心率数据
     *
     * @param startIndex 包序号
     */
    private void requestDayHeartRate(byte startIndex) {
        byte[] rawPacket = HeartRateCommand.buildDayHeartRateCommand(startIndex);
        PacketSender.getInstance().sendRawPacket(rawPacket);
    }

    /**
     * 请求实时心率数据
     */
    private void requestPartHeartRate() {
        byte[] rawPacket = HeartRateCommand.buildPartHeartRateCommand();
        PacketSender.getInstance().sendRawPacket(rawPacket);
    }

    /**
     * 请求分钟心率数据
     */
    private void requestMinuteHeartRate(byte startIndex) {
        byte[] rawPacket = HeartRateCommand.buildMinuteHeartRateCommand(startIndex);
        PacketSender.getInstance().sendRawPacket(rawPacket);
    }

    /**
     * Requires non-empty data, because remove(0) on the empty list from toHeartRateList would
     * throw; the parse methods check this before calling.
     */
    private List<Integer> parseHeartRates(byte[] data) {
        List<Integer> heartRates = toHeartRateList(data);

        // 去掉第一个报文头
        heartRates.remove(0);

        return heartRates;
    }

    /**
     * 解析心率数据
     *
     * @param data 头是序数
     * @return 心率数据
     */
    private List<Integer> toHeartRateList(byte[] data) {
        List<Integer> heartRates = new ArrayList<>();

        if (data == null || data.length < 1) {
            return heartRates;
        }

        // Each byte is read as unsigned, so 0xC8 (200) is kept, while 0xC9 (201) and anything
        // under 40 become 0.
        for (byte heartRateByte : data) {
            int heartRate = ByteUtils.toUnsignedInt(heartRateByte);
            if (heartRate < MIN_HEART_RATE || heartRate > MAX_HEART_RATE) {
                heartRate = 0;
            }

            heartRates.add(heartRate);
        }
        return heartRates;
    }

    /**
     * 解析包类型
     * <p>
     * 第一个字节是包类型
     *
     * @return 心率包类型
     */
    public int parsePacketType(byte[] data) {
        // Null or empty data gives type 0.
        byte packetType = 0;
        if (data != null && data.length > 0) {
            packetType = data[0];
        }

        return ByteUtils.toUnsignedInt(packetType);
    }

    /**
     * 解析总记录数
     *
     * @param data 长度至少为 4 的包数据，第二个字节是总的记录数
     * @return 总记录数
     */
    public int parseRecordCount(byte[] data) {
        // -1 means the packet was null or shorter than 4 bytes; otherwise the count is the
        // unsigned second byte, 0–255.
        int recordCount = -1;

        if (data == null || data.length < 4) {
            return recordCount;
        }

        recordCount = ByteUtils.toUnsignedInt(data[1]);
        return recordCount;
    }

    /**
     * 解析实时心率(历史测中)
     */
    public CRPHeartRateInfo parsePartHeartRate(byte[] data) {
        CRPHeartRateInfo heartRateInfo = null;
        byte[] realHeartRates = null;

        if (data == null || data.length < 1) {
            return heartRateInfo;
        }

        int packetType = ByteUtils.toUnsignedInt(data[0]);
        switch (packetType) {
            case 0:
                // A type-0 packet opens a transfer: bytes 1–4 hold the start time in seconds,
                // converted to milliseconds, and readings begin at offset 5.
                if (data.length < 5) {
                    return heartRateInfo;
                }

                // Clears readings from any earlier transfer so the new series starts empty.
                partHeartRates.clear();
                byte[] timestampBytes = new byte[4];
                System.arraycopy(data, 1, timestampBytes, 0, timestampBytes.length);
                baseTime = ByteUtils.fourBytesToLong(timestampBytes) * 1000L;

                realHeartRates = new byte[data.length - 5];
                System.arraycopy(data, 5, realHeartRates, 0, realHeartRates.length);
                break;
            case 1:

                // Type 1 continues the current transfer, with readings starting at offset 1.
                realHeartRates = new byte[data.length - 1];
                System.arraycopy(data, 1, realHeartRates, 0, realHeartRates.length);
                break;
            case 2:
                // Type 2 ends the transfer: it returns the collected series and requests nothing
                // more.
                heartRateInfo = buildPartHeartRateInfo();
                return heartRateInfo;
            // An unknown type leaves realHeartRates null, which yields an empty list, yet the next
            // packet is still requested below.
            default:
                break;
        }

        List<Integer> heartRates = toHeartRateList(realHeartRates);
        partHeartRates.addAll(heartRates);

        // Asks the device for the next packet after each type 0, type 1 or unknown packet.
        requestPartHeartRate();

        return heartRateInfo;
    }

    /**
     * 解析当日/昨日心率
     */
    public CRPHeartRateInfo parseTodayHeartRate(byte[] data) {
        CRPHeartRateInfo heartRateInfo = null;

        if (data == null || data.length < 1) {
            return heartRateInfo;
        }

        // Read as a signed byte here, unlike parsePartHeartRate; indices 0–127 come out the same.
        int packetType = data[0];
        // Packet 0 resets today's list and packet 4 resets yesterday's, so a repeated transfer
        // does not append to old data.
        if (packetType == 0) {
            todayHeartRates = new ArrayList<>();
        } else if (4 == packetType) {
            yesterdayHeartRates = new ArrayList<>();
        }

        List<Integer> dayHeartRates = parseHeartRates(data);
        // Packets 0–3 go to today and 4–7 to yesterday; readings from a packet above 7 are kept
        // nowhere.
        if (packetType <= 3) {
            todayHeartRates.addAll(dayHeartRates);
        } else if (packetType <= 7) {
            yesterdayHeartRates.addAll(dayHeartRates);
        }
        // Packet 3 finishes today's series: future slots are zeroed and the series is anchored at
        // today's start time.
        if (3 == packetType) {
            long todayZeroTs = TimeUtil.getDayStartTime(0);
            todayHeartRates = clampHeartRates(todayHeartRates, SAMPLE_INTERVAL);
            heartRateInfo = new CRPHeartRateInfo(todayZeroTs, todayHeartRates, SAMPLE_INTERVAL,
                    HeartRateType.TODAY_HEART_RATE);
        } else if (7 == packetType) {
            // Yesterday is anchored with a day offset of -1 and is not clamped, because all of its
            // slots are already in the past.
            long yesterdayZeroTs = TimeUtil.getDayStartTime(-1);
            heartRateInfo = new CRPHeartRateInfo(yesterdayZeroTs, yesterdayHeartRates, SAMPLE_INTERVAL,
                    HeartRateType.YESTERDAY_HEART_RATE);
        } else {
            // Requests the next index, so 2 leads to 3 and 6 leads to 7. Packet 3 ends its chain
            // without asking for 4.
            requestDayHeartRate((byte) (packetType + 1));
        }

        return heartRateInfo;
    }

    /**
     * 是否是在测心率
     * <p>
     * 0-不在测心率 0x01-明确在测心率
     */
    public boolean isMeasuring(byte[] data) {
        // Any non-zero first byte counts as measuring.
        return data != null && data.length >= 1 && data[0] != 0;
    }

    /**
     * 解析分钟心率
     */
    public CRPHeartRateInfo parseMinuteHeartRate(byte[] data) {
        CRPHeartRateInfo heartRateInfo = null;

        if (data == null || data.length < 1) {
            return heartRateInfo;
        }

        int packetType = data[0];
        // Only packet 0 resets the list; the series is complete after packets 0 to 19, 20 in
        // total.
        if (packetType == 0) {
            minuteHeartRates = new ArrayList<>();
        }
        List<Integer> dayHeartRates = parseHeartRates(data);
        minuteHeartRates.addAll(dayHeartRates);
        if (19 == packetType) {
            long todayZeroTs = TimeUtil.getDayStartTime(0);
            // Clamped at one-minute slots, so readings after the current minute of day become 0;
            // the result reuses the TODAY_HEART_RATE type.
            minuteHeartRates = clampHeartRates(minuteHeartRates, PART_INTERVAL);
            heartRateInfo = new CRPHeartRateInfo(todayZeroTs, minuteHeartRates, PART_INTERVAL,
                    HeartRateType.TODAY_HEART_RATE);
        } else {
            // Keeps requesting index + 1 until packet 19 arrives.
            requestMinuteHeartRate((byte) (packetType + 1));
        }

        return heartRateInfo;
    }

}
