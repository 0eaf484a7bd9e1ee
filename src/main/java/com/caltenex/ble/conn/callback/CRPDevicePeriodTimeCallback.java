/*
 * Receives a time window tagged by type, which is either 1 or 2.
 */
package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;

/**
 * 时间段，type 1 或 2
 */
public interface CRPDevicePeriodTimeCallback {
    void onPeriodTime(int type, CRPPeriodTimeInfo periodTimeInfo);
}
