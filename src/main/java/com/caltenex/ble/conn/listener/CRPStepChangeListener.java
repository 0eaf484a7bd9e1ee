/*
 * Callback for step records: today's through onStepChange, and an earlier day's together with its
 * offset afterDay.
 */
package com.caltenex.ble.conn.listener;

import com.caltenex.ble.conn.bean.CRPStepInfo;

/**
 * 步数：今天的，及 afterDay 天前的
 */
public interface CRPStepChangeListener {
    void onStepChange(CRPStepInfo stepInfo);

    void onPastStepChange(int afterDay, CRPStepInfo pastStepInfo);
}
