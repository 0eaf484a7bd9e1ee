/*
 * Turns on notifications for up to three characteristics of the connected DeviceProfile, one at a
 * time. enableNotifications writes the first characteristic's notify descriptor. Each
 * descriptor-write completion is then passed to handleDescriptorWrite, which starts the next
 * write, because a GATT client has to wait for one descriptor write to finish before it issues
 * another. The chain is done after the third characteristic, or after the second when the profile
 * has no third. Any failure goes to onFailure from BaseGattHandler.
 */
package com.caltenex.ble.conn.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.caltenex.ble.util.GattUuids;
import com.caltenex.ble.conn.profile.DeviceProfile;

import java.util.UUID;

/**
 * 通知使能类
 */
public class NotificationEnabler extends BaseGattHandler {

    /**
     * 开启通知。
     */
    private boolean setNotification(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] descriptorValue) {
        boolean isSetCharaSuccess = false;

        // A profile without the requested characteristic arrives here as null and is treated as a
        // failure.
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }

        // A null value returns false without enabling local notification or writing anything.
        if (descriptorValue != null) {
            boolean isNotifyEnabled = bluetoothGatt.setCharacteristicNotification(characteristic, true);
            if (isNotifyEnabled) {
                // The descriptor is found by the fixed notify descriptor UUID, and writing it
                // tells the peripheral to start sending. writeDescriptor only reports whether the
                // write was started; completion arrives later through the descriptor-write
                // callback.
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuids.NOTIFY_DESCRIPTOR_UUID);
                descriptor.setValue(descriptorValue);
                isSetCharaSuccess = bluetoothGatt.writeDescriptor(descriptor);
            }
        }

        return isSetCharaSuccess;
    }

    public NotificationEnabler() {
    }

    /**
     * 开启通知
     */
    public void enableNotifications(BluetoothGatt bluetoothGatt) {
        DeviceProfile currentConnectedProfile = getConnectedProfile();

        boolean isSuccess = false;
        if (currentConnectedProfile != null) {
            // Only the first characteristic is handled here; the rest follow from
            // handleDescriptorWrite as each write completes.
            isSuccess = setNotification(bluetoothGatt, currentConnectedProfile.getFirstNotifyCharacteristic(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }

        if (!isSuccess) {
            onFailure();
        }
    }

    /**
     * 写入描述符后，依次开启下一个通知
     */
    public boolean handleDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor) {
        DeviceProfile currentConnectedProfile = getConnectedProfile();

        // Starts as true, so a callback whose UUID matches none of the three neither reports
        // failure nor marks completion.
        boolean isSetNotificationSuccess = true;
        boolean isEnable = false;

        if (currentConnectedProfile != null) {
            // Despite the variable name, this is the UUID of the descriptor's parent
            // characteristic, and it shows which step of the chain has just finished.
            UUID descriptorUuid = descriptor.getCharacteristic().getUuid();
            if (GattUuids.FIRST_NOTIFY_UUID.equals(descriptorUuid)) {
                BluetoothGattCharacteristic secondNotifyCharacteristic = currentConnectedProfile.getSecondNotifyCharacteristic();
                isSetNotificationSuccess = setNotification(bluetoothGatt, secondNotifyCharacteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else if (GattUuids.SECOND_NOTIFY_UUID.equals(descriptorUuid)) {
                BluetoothGattCharacteristic thirdNotifyCharacteristic = currentConnectedProfile.getThirdNotifyCharacteristic();
                // When there is no third characteristic, the chain is complete once the second
                // write finishes.
                if (thirdNotifyCharacteristic == null) {
                    isEnable = true;
                } else {
                    isSetNotificationSuccess = setNotification(bluetoothGatt, thirdNotifyCharacteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
            } else if (GattUuids.THIRD_NOTIFY_UUID.equals(descriptorUuid)) {
                isEnable = true;
            }
        }

        // A missing profile is reported as a failure even though isSetNotificationSuccess is still
        // true.
        if (currentConnectedProfile == null || !isSetNotificationSuccess) {
            onFailure();
        }
        // True only when the whole chain is finished. False while another write is pending, and
        // also after a failure.
        return isSetNotificationSuccess && isEnable;
    }

}
