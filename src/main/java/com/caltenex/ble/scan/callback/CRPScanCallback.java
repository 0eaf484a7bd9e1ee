/*
 * Scan listener: devices arrive one by one through onScanning, then together as a list once the
 * scan ends.
 */
package com.caltenex.ble.scan.callback;

import com.caltenex.ble.scan.bean.CRPScanDevice;

import java.util.List;

/**
 * 扫描回调：每发现一台设备回调 onScanning，扫描时间到后回调全部结果
 */
public interface CRPScanCallback {
    void onScanning(CRPScanDevice device);

    void onScanComplete(List<CRPScanDevice> scanDeviceList);
}
