/*
 * Callback for heart rate data at several scopes. It delivers a live value while measuring and the
 * result of a one-off measurement. It also delivers a finished or 24-hour record as
 * CRPHeartRateInfo, and per-workout readings as a list.
 */
package com.caltenex.ble.conn.listener;

import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import java.util.List;

/**
 * 心率：测量中的值、单次测量结果、实时心率、24 小时心率、运动心率
 */
public interface CRPHeartRateChangeListener {
    void onMeasuring(int heartRate);

    void onOnceMeasureComplete(int heartRate);

    void onMeasureComplete(CRPHeartRateInfo heartRateInfo);

    void on24HourMeasureResult(CRPHeartRateInfo heartRateInfo);

    void onMovementMeasureResult(List<CRPMovementHeartRateInfo> movementHeartRateInfos);
}
