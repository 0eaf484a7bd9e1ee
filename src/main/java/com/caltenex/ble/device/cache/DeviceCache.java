/*
 * Static holder of a device address shared across the SDK; it is never null unless null is passed
 * to setAddress.
 */
package com.caltenex.ble.device.cache;

/**
 * 最近一次连接的设备地址
 */
public class DeviceCache {
    private static String address = "";

    private DeviceCache() {
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        DeviceCache.address = address;
    }
}
