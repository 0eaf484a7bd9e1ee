/*
 * Callback for sleep records: today's through onSleepChange, and an earlier day's together with
 * its offset afterDay.
 */
package com.caltenex.ble.conn.listener;

import com.caltenex.ble.conn.bean.CRPSleepInfo;

/**
 * 睡眠：今天的，及 afterDay 天前的
 */
public interface CRPSleepChangeListener {
    void onSleepChange(CRPSleepInfo sleepInfo);

    void onPastSleepChange(int afterDay, CRPSleepInfo pastSleepInfo);
}
