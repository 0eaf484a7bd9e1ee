/*
 * Process-wide holder of the current device's ServiceProfile and DeviceProfile. load builds both
 * from one gatt, the getters hand them to the gatt handlers and callbacks, and clear drops them so
 * characteristics from an earlier link are not reused.
 */
package com.caltenex.ble.conn.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.caltenex.ble.conn.CRPBleConnection;

import java.util.UUID;

/**
 * 发现服务后建立的当前设备的特征配置，断开后清空
 */
public class ProfileManager {
    private ServiceProfile serviceProfile;
    private DeviceProfile deviceProfile;

    private ProfileManager() {
    }

    public static ProfileManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Both getters return null before the first load and after clear, so callers must check.
     */
    public ServiceProfile getServiceProfile() {
        return serviceProfile;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public void load(BluetoothGatt gatt, CRPBleConnection connection) {
        serviceProfile = new ServiceProfile(gatt, connection);
        deviceProfile = new DeviceProfile(gatt);
    }

    public void clear() {
        serviceProfile = null;
        deviceProfile = null;
    }

    /**
     * 在已发现的全部服务中找特征，没有时为 null
     */
    static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID uuid) {
        // Returns the first match in service order, so when two services carry the same
        // characteristic UUID the earlier one wins. With no services listed it returns null.
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialization makes
     * that creation happen once.
     */
    private static class InstanceHolder {
        private static ProfileManager instance = new ProfileManager();
    }
}
