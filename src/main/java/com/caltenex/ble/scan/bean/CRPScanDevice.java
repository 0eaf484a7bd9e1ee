package com.caltenex.ble.scan.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的设备：设备、信号强度、广播数据
 */
public class CRPScanDevice {
    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;

    public CRPScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
