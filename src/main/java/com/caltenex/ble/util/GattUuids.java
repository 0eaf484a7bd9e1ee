/*
 * Expands the band's 16-bit service, characteristic and descriptor UUIDs into full 128-bit UUIDs.
 * It also fixes the order in which notifications are enabled after connecting.
 */
package com.caltenex.ble.util;

import java.util.UUID;

/**
 * 手环 GATT 的服务、特征与描述符 UUID
 */
public class GattUuids {

    /**
     * 步数特征：读取或通知今日 9 字节的步数、卡路里、距离
     */
    public static final UUID STEP_DATA = uuid16(0xFEA1);
    /**
     * 测量中通知
     */
    public static final UUID MEASUREMENT = uuid16(0xFEA2);
    /**
     * 命令写入特征
     */
    public static final UUID COMMAND = uuid16(0xFEE2);
    /**
     * 设备应答帧的通知特征
     */
    public static final UUID RESPONSE = uuid16(0xFEE3);
    /**
     * 固件升级数据写入特征
     */
    public static final UUID UPGRADE = uuid16(0xFEE5);
    /**
     * 表盘等文件传输写入特征
     */
    public static final UUID TRANSFER = uuid16(0xFEE6);
    /**
     * 电量（标准 Battery Level）
     */
    public static final UUID BATTERY = uuid16(0x2A19);
    /**
     * 固件版本（标准 Firmware Revision String）
     */
    public static final UUID FIRMWARE_VERSION = uuid16(0x2A26);
    /**
     * DFU 状态，读厂商名称（Manufacturer Name String），含 "DFU" 及版本号
     */
    public static final UUID DFU_STATUS = uuid16(0x2A29);

    /**
     * 通知开关描述符（Client Characteristic Configuration）
     */
    public static final UUID NOTIFY_DESCRIPTOR_UUID = uuid16(0x2902);

    /**
     * 连接后依次开启通知的特征：应答帧、步数、测量（第三个可缺）
     */
    public static final UUID FIRST_NOTIFY_UUID = RESPONSE;
    /**
     * Aliases of the constants above, so each one names the same UUID as its source.
     */
    public static final UUID SECOND_NOTIFY_UUID = STEP_DATA;
    public static final UUID THIRD_NOTIFY_UUID = MEASUREMENT;

    private GattUuids() {
    }

    private static UUID uuid16(int shortUuid) {
        // Fills the short value into the Bluetooth base UUID. For example, 0x2A19 becomes
        // 00002a19-0000-1000-8000-00805f9b34fb, with hex digits in lower case.
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }
}
