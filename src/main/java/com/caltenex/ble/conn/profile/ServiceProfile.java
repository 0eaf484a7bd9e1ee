/*
 * Resolves, once per load, the characteristics the SDK reads from and writes to. It also carries
 * the CRPBleConnection so code holding only the profile can reach it. Each lookup searches all
 * discovered services and yields null when the device lacks that characteristic, so every getter
 * may return null. BaseGattCallback.handleFailure covers a read or write that cannot start because
 * of this.
 */
package com.caltenex.ble.conn.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.util.GattUuids;

/**
 * 收发用的特征：命令、升级、传输的写入特征，与读取码 16-19 对应的读取特征
 */
public class ServiceProfile {
    private final CRPBleConnection connection;
    private final BluetoothGattCharacteristic versionCharacteristic;
    private final BluetoothGattCharacteristic firmwareVersionCharacteristic;
    private final BluetoothGattCharacteristic batteryCharacteristic;
    private final BluetoothGattCharacteristic dfuCharacteristic;
    private final BluetoothGattCharacteristic commandCharacteristic;
    private final BluetoothGattCharacteristic upgradeCharacteristic;
    private final BluetoothGattCharacteristic transferCharacteristic;

    ServiceProfile(BluetoothGatt gatt, CRPBleConnection connection) {
        this.connection = connection;
        // Looked up by STEP_DATA rather than a separate UUID, so a version read and the step
        // notification use the same characteristic.
        versionCharacteristic = ProfileManager.findCharacteristic(gatt, GattUuids.STEP_DATA);
        firmwareVersionCharacteristic = ProfileManager.findCharacteristic(gatt, GattUuids.FIRMWARE_VERSION);
        batteryCharacteristic = ProfileManager.findCharacteristic(gatt, GattUuids.BATTERY);
        // DFU_STATUS is the standard manufacturer-name characteristic, whose text GattUuids
        // describes as containing DFU and a version.
        dfuCharacteristic = ProfileManager.findCharacteristic(gatt, GattUuids.DFU_STATUS);
        // Commands, upgrade data and transfer data go to three separate write characteristics. The
        // 0xFD marker checked by TransferPacketChecker tells a data packet apart from a command
        // frame.
        commandCharacteristic = ProfileManager.findCharacteristic(gatt, GattUuids.COMMAND);
        upgradeCharacteristic = ProfileManager.findCharacteristic(gatt, GattUuids.UPGRADE);
        transferCharacteristic = ProfileManager.findCharacteristic(gatt, GattUuids.TRANSFER);
    }

    public CRPBleConnection getConnection() {
        return connection;
    }

    /**
     * 读取码 16：今日数据版本，即步数特征（读到的值交给步数解析）
     */
    public BluetoothGattCharacteristic getVersionCharacteristic() {
        return versionCharacteristic;
    }

    public BluetoothGattCharacteristic getFirmwareVersionCharacteristic() {
        return firmwareVersionCharacteristic;
    }

    public BluetoothGattCharacteristic getBatteryCharacteristic() {
        return batteryCharacteristic;
    }

    public BluetoothGattCharacteristic getDfuCharacteristic() {
        return dfuCharacteristic;
    }

    public BluetoothGattCharacteristic getCommandCharacteristic() {
        return commandCharacteristic;
    }

    public BluetoothGattCharacteristic getUpgradeCharacteristic() {
        return upgradeCharacteristic;
    }

    public BluetoothGattCharacteristic getTransferCharacteristic() {
        return transferCharacteristic;
    }
}
