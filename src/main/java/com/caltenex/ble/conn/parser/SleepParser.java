/*
 * Turns a sleep payload of 3-byte records (state, hour, minute), each marking when a state began,
 * into a CRPSleepInfo. Each segment runs from one record's time to the next record's time and is
 * credited to the earlier record's state, both in the per-state totals and as a detail entry. For
 * current sleep (isPastSleep false), a last state that is not 0 is extended up to the current
 * clock time. The total counts deep and light minutes and leaves out awake minutes.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.util.DateFormatUtil;
import com.caltenex.ble.util.Logger;
import com.caltenex.ble.conn.bean.CRPSleepInfo;

import java.util.ArrayList;

/**
 * 睡眠解析类。
 */

public class SleepParser {

    /**
     * Handles one crossing of midnight. For 23:40 to 00:10 the end hour becomes 24, giving
     * (24-23)*60+10-40 = 30. If the hours are equal and the end minute is earlier, the result is
     * negative.
     */
    private int calcSleepMinutes(int startHour, int startMins, int endHour, int endMins) {
        //如果跨过 24 点，结束小时需要加 24
        if (startHour > endHour) {
            endHour += 24;
        }

        return (endHour - startHour) * 60 + endMins - startMins;
    }


    /**
     * Other state codes still get a detail entry but add nothing to the totals.
     */
    private void accumulateSleep(CRPSleepInfo sleepInfo, int state, int startHour, int startMins, int endHour, int endMins, int durationMins) {
        //睡眠类型统计，深度睡眠，浅度睡眠，醒来
        switch (state) {
            case 0:
                sleepInfo.setSoberTime(sleepInfo.getSoberTime() + durationMins);
                break;
            case 1:
                sleepInfo.setLightTime(sleepInfo.getLightTime() + durationMins);
                break;
            case 2:
                sleepInfo.setRestfulTime(sleepInfo.getRestfulTime() + durationMins);
                break;
            default:
        }


        //创建睡眠详情
        CRPSleepInfo.DetailBean detailBean = createSleepDetail(state, startHour, startMins, endHour, endMins, durationMins);
        // The details list is created the first time it is needed.
        if (sleepInfo.getDetails() == null) {
            sleepInfo.setDetails(new ArrayList<CRPSleepInfo.DetailBean>());
        }
        if (detailBean != null) {
            sleepInfo.getDetails().add(detailBean);
        }

    }

    /**
     * 创建睡眠详情对象
     */
    public CRPSleepInfo.DetailBean createSleepDetail(int state, int startHour, int startMins, int endHour, int endMins, int durationMins) {

        CRPSleepInfo.DetailBean detailBean = new CRPSleepInfo.DetailBean();
        detailBean.setTotalTime(durationMins);
        detailBean.setType(state);
        // Times are formatted from the raw hour, because the +24 adjustment in calcSleepMinutes
        // applies only to its own copy.
        detailBean.setStartTime(DateFormatUtil.formatTime(startHour, startMins));
        detailBean.setEndTime(DateFormatUtil.formatTime(endHour, endMins));

        return detailBean;
    }


    /**
     * 解析睡眠数据
     */
    public CRPSleepInfo parseSleep(byte[] data, boolean isPastSleep) {
        CRPSleepInfo sleepInfo = new CRPSleepInfo();

        //为满足条件，才继续解析数据
        if (data != null && data.length % 3 == 0) {
            int dataLength = data.length;
            // 0xff as a byte is -1, which marks that there is no previous record, so the first
            // record's duration from 00:00 is computed and then thrown away.
            byte lastState = (byte) 0xff;
            byte lastHour = 0;
            byte lastMins = 0;
            byte[] buffer = new byte[3];
            for (int i = 0; i < dataLength; i += 3) {
                //每三个字节为一份数据，分别存储状态，小时，分钟
                System.arraycopy(data, i, buffer, 0, buffer.length);

                byte hour = buffer[1];
                byte minutes = buffer[2];
                int durationTime = calcSleepMinutes(lastHour, lastMins, hour, minutes);

                //第一份数据没有上一个状态，跳过。
                if (lastState >= 0) {
                    accumulateSleep(sleepInfo, lastState, lastHour, lastMins, hour, minutes, durationTime);
                }

                lastState = buffer[0];
                lastHour = hour;
                lastMins = minutes;

                //特殊处理校准睡眠时间
                if (!isPastSleep && i == dataLength - 3 && lastState != 0) {
                    String currentTime = DateFormatUtil.formatNow("HH");
                    int todayHour = Integer.valueOf(currentTime);

                    currentTime = DateFormatUtil.formatNow("mm");
                    int todayMins = Integer.valueOf(currentTime);

                    durationTime = calcSleepMinutes(hour, minutes, todayHour, todayMins);
                    accumulateSleep(sleepInfo, lastState, hour, minutes, todayHour, todayMins, durationTime);
                }

                Logger.debug("state: " + lastState + " light: " + durationTime);
            }

            //睡眠总时间统计
            sleepInfo.setTotalTime(sleepInfo.getRestfulTime() + sleepInfo.getLightTime());

        }

        return sleepInfo;
    }


}
