/*
 * Captures, once at construction, the three notify characteristics that connection setup enables
 * in turn. Each one is looked up across all discovered services. Any of them is null if the device
 * lacks it. The fields are final, so fresh lookups need a new instance from ProfileManager.load.
 */
package com.caltenex.ble.conn.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.caltenex.ble.util.GattUuids;

/**
 * 需要开启通知的特征，按开启顺序；第三个可能没有
 */
public class DeviceProfile {
    private final BluetoothGattCharacteristic firstNotifyCharacteristic;
    private final BluetoothGattCharacteristic secondNotifyCharacteristic;
    private final BluetoothGattCharacteristic thirdNotifyCharacteristic;

    /**
     * Package-private so it is built inside the profile package, as ProfileManager.load does from
     * the same gatt as ServiceProfile.
     */
    DeviceProfile(BluetoothGatt gatt) {
        firstNotifyCharacteristic = ProfileManager.findCharacteristic(gatt, GattUuids.FIRST_NOTIFY_UUID);
        secondNotifyCharacteristic = ProfileManager.findCharacteristic(gatt, GattUuids.SECOND_NOTIFY_UUID);
        thirdNotifyCharacteristic = ProfileManager.findCharacteristic(gatt, GattUuids.THIRD_NOTIFY_UUID);
    }

    public BluetoothGattCharacteristic getFirstNotifyCharacteristic() {
        return firstNotifyCharacteristic;
    }

    public BluetoothGattCharacteristic getSecondNotifyCharacteristic() {
        return secondNotifyCharacteristic;
    }

    public BluetoothGattCharacteristic getThirdNotifyCharacteristic() {
        return thirdNotifyCharacteristic;
    }
}
