/*
 * Decodes a 72-byte workout payload into three 24-byte records. Each record holds start and end
 * times in seconds at offsets 0 and 4, valid time in seconds at 8–9, type at 11, steps at 12–15,
 * distance at 16–19 and calories at 20–21. A payload of any other length gives null. Records
 * shorter than one minute come back as null entries, so a valid payload always yields a list of
 * three entries, some of which may be null.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.util.Logger;
import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动心率解析类
 */
public class MovementHeartRateParser {
    private static final int ONE_MINUTE_MS = 60 * 1000;
    /**
     * Total payload length: three chunks of 24 bytes.
     */
    private static final int PACKET_LENGTH = 72;
    private static final int CHUNK_COUNT = 3;

    private MovementHeartRateParser() {
    }

    /**
     * 解析运动心率,3 条 24 个字节包组成
     *
     * @param data 心率数据
     * @return 运动心率列表
     */
    public static List<CRPMovementHeartRateInfo> parseMovementHeartRates(byte[] data) {
        List<CRPMovementHeartRateInfo> movementHeartRateInfos = null;

        if (data != null && data.length == PACKET_LENGTH) {
            int chunkLength = data.length / CHUNK_COUNT;
            // A single buffer is reused for every chunk; each chunk is fully read before the next
            // copy overwrites it.
            byte[] chunk = new byte[chunkLength];
            movementHeartRateInfos = new ArrayList<>();
            for (int i = 0; i < CHUNK_COUNT; i++) {
                System.arraycopy(data, i * chunkLength, chunk, 0, chunkLength);
                Logger.debug("heart rate data: " + ByteUtils.toHexString(chunk));

                CRPMovementHeartRateInfo heartRateInfo = parseMovementHeartRate(chunk);
                // A null result is still added, so each position in the list matches a position in
                // the payload.
                movementHeartRateInfos.add(heartRateInfo);
            }
        }

        return movementHeartRateInfos;
    }

    /**
     * 解析运动心率，24 个字节
     *
     * @param data 心率数据
     * @return 运动心率对象
     */
    private static CRPMovementHeartRateInfo parseMovementHeartRate(byte[] data) {
        CRPMovementHeartRateInfo movementHeartRateInfo = null;

        // This 4-byte buffer is reused for each multi-byte field below.
        byte[] lengthBuffer = new byte[4];
        System.arraycopy(data, 0, lengthBuffer, 0, 4);
        // Seconds multiplied by 1000 to give milliseconds.
        long start = ByteUtils.fourBytesToLong(lengthBuffer) * 1000L;

        System.arraycopy(data, 4, lengthBuffer, 0, 4);
        long end = ByteUtils.fourBytesToLong(lengthBuffer) * 1000L;

        // Rejects records under one minute. For example, start 1000 s and end 1050 s give 50,000
        // ms, which is below 60,000, so the record is null.
        if (end - start < ONE_MINUTE_MS) {
            return movementHeartRateInfo;
        }

        // Valid time is converted from seconds to whole minutes by truncating division, so 150
        // seconds becomes 2.
        int totalValidTime = ByteUtils.bytesToInt(data[9], data[8]) / 60;
        byte type = data[11];
        System.arraycopy(data, 12, lengthBuffer, 0, 4);
        // The 4-byte unsigned value is narrowed to int.
        int steps = (int) ByteUtils.fourBytesToLong(lengthBuffer);
        System.arraycopy(data, 16, lengthBuffer, 0, 4);
        int distance = (int) ByteUtils.fourBytesToLong(lengthBuffer);
        int calories = ByteUtils.bytesToInt(data[21], data[20]);

        movementHeartRateInfo = new CRPMovementHeartRateInfo();
        movementHeartRateInfo.setType(type);
        movementHeartRateInfo.setStartTime(start);
        movementHeartRateInfo.setEndTime(end);
        movementHeartRateInfo.setValidTime(totalValidTime);
        movementHeartRateInfo.setSteps(steps);
        movementHeartRateInfo.setDistance(distance);
        movementHeartRateInfo.setCalories(calories);

        return movementHeartRateInfo;
    }
}
