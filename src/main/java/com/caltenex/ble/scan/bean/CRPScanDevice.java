/*
 * Wraps a BluetoothDevice found by a scan so the scan callbacks hand out an SDK type; the device
 * is fixed at construction.
 */
package com.caltenex.ble.scan.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的设备
 */
public class CRPScanDevice {
    private BluetoothDevice device;

    public CRPScanDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
