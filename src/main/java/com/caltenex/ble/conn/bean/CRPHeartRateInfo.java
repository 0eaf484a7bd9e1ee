/*
 * Heart-rate series from the device. Value i of measureData belongs to startTime plus i ×
 * timeInterval minutes. For example, with interval 5, index 12 is 60 minutes after start.
 * heartRateType says which request the series came from.
 */
package com.caltenex.ble.conn.bean;

import java.util.List;

/**
 * 心率记录：起始时间（毫秒），每 timeInterval 分钟一个值，0 表示无效
 */
public class CRPHeartRateInfo {
    private long startTime;
    private List<Integer> measureData;
    private int timeInterval;
    private HeartRateType heartRateType;

    public CRPHeartRateInfo(long startTime, List<Integer> measureData, int timeInterval,
                            HeartRateType heartRateType) {
        this.startTime = startTime;
        this.measureData = measureData;
        this.timeInterval = timeInterval;
        this.heartRateType = heartRateType;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<Integer> getMeasureData() {
        return measureData;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public HeartRateType getHeartRateType() {
        return heartRateType;
    }

    /**
     * Tells part, today and yesterday series apart, since they share this one class.
     */
    public enum HeartRateType {
        /**
         * 实时（分段）心率
         */
        PART_HEART_RATE,
        /**
         * 今天的心率
         */
        TODAY_HEART_RATE,
        /**
         * 昨天的心率
         */
        YESTERDAY_HEART_RATE
    }
}
