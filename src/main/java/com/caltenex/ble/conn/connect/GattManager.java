/*
 * Owns the single BluetoothGatt and the CRPBleConnection that receives its events. connect closes
 * the old gatt, resets the shared queue, sender, profile and state, and then opens a new gatt.
 * Every system callback is reposted to BleHandler through post, which drops it unless it belongs
 * to the current gatt. Callbacks are then routed as follows: connection state to
 * handleConnectionState; discovery to ProfileManager and the NotificationEnabler; descriptor
 * writes back to the enabler; notifications to the dispatcher; reads to the FirmwareInfoHandler;
 * write completions to PacketSender. The fields are changed only inside BleHandler tasks.
 */
package com.caltenex.ble.conn.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.connection.ConnectionState;
import com.caltenex.ble.conn.gatt.GattConnectionController;
import com.caltenex.ble.conn.gatt.PacketSender;
import com.caltenex.ble.conn.handler.BleHandler;
import com.caltenex.ble.conn.profile.ProfileManager;
import com.caltenex.ble.conn.queue.PacketQueue;
import com.caltenex.ble.device.cache.DeviceCache;
import com.caltenex.ble.util.Logger;

/**
 * 建立 GATT 连接并把系统回调转到 BleHandler 线程上交给当前连接的处理者。
 * 同一时间只连一台设备。
 * <p>
 * 连接步骤：链路连通（状态 1）→ 发现服务 → 依次开启通知 → 已连接（状态 2）。
 */
public class GattManager {
    /**
     * Current link. It is null before the first connect and after a disconnect. post compares
     * every callback's gatt against it.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * It is set in the same task just before the gatt is opened. Any callback that passes post's
     * check therefore finds it non-null.
     */
    private CRPBleConnection connection;

    private GattManager() {
    }

    public static GattManager getInstance() {
        return InstanceHolder.instance;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    /**
     * 关闭之前的连接，清空发包状态，再连接 device
     */
    public void connect(final Context context, final BluetoothDevice device,
                        final CRPBleConnection newConnection) {
        // Posted so that teardown and setup run on the same thread as the callback handling. They
        // then cannot interleave with a callback from the old link.
        BleHandler.post(new Runnable() {
            @Override
            public void run() {
                // The old gatt is closed without notifying the old connection's listener, so that
                // listener gets no state 0 from here.
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                }
                // Shared singletons are reset before the new connection is installed, so no
                // packets or profile left from the old link are used on the new one.
                resetLink();
                connection = newConnection;
                // PacketQueue is pointed at the new connection's FirmwareInfoHandler, which
                // receives read results from here on.
                PacketQueue.getInstance().setInfoHandler(connection.getFirmwareInfoHandler());
                DeviceCache.setAddress(device.getAddress());
                // With autoConnect false this is a direct attempt. The result arrives in
                // onConnectionStateChange.
                bluetoothGatt = device.connectGatt(context, false, gattCallback);
            }
        });
    }

    /**
     * Puts every shared singleton back to the idle state: ConnectionState to 0 with no gatt, queue
     * emptied, sender reset, profile cleared.
     */
    private void resetLink() {
        ConnectionState.getInstance().update(BluetoothProfile.STATE_DISCONNECTED, null);
        PacketQueue.getInstance().clear();
        PacketSender.getInstance().resetSendState();
        ProfileManager.getInstance().clear();
    }

    private void handleConnectionState(BluetoothGatt gatt, int newState) {
        Logger.log("connection state: " + newState);
        // The link being up is reported as 1, not 2. State 2 is reported only after the
        // notifications are enabled in handleDescriptorWrite. If discoverServices cannot start,
        // the link is dropped, which leads back here with state 0.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            ConnectionState.getInstance().update(BluetoothProfile.STATE_CONNECTING, gatt);
            connection.notifyConnectionState(BluetoothProfile.STATE_CONNECTING);
            if (!gatt.discoverServices()) {
                new GattConnectionController().disconnect();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Order matters. The state is reset, the gatt is closed and the field is nulled so
            // that late callbacks fail post's check, and only then is the listener told 0.
            resetLink();
            gatt.close();
            bluetoothGatt = null;
            connection.notifyConnectionState(BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    private void handleServicesDiscovered(BluetoothGatt gatt) {
        // The profile is loaded first, so characteristics are resolved before the enabler starts
        // writing descriptors.
        ProfileManager.getInstance().load(gatt, connection);
        connection.getNotificationEnabler().enableNotifications(gatt);
    }

    private void handleDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        // The enabler returns true only when it considers setup finished. Earlier descriptor
        // writes pass without a state change.
        if (connection.getNotificationEnabler().handleDescriptorWrite(gatt, descriptor)) {
            ConnectionState.getInstance().update(BluetoothProfile.STATE_CONNECTED, gatt);
            connection.notifyConnectionState(BluetoothProfile.STATE_CONNECTED);
        }
    }

    /**
     * 回调线程上立即复制特征值：设备的下一条通知会改写同一个特征对象
     */
    private static BluetoothGattCharacteristic snapshot(BluetoothGattCharacteristic characteristic) {
        BluetoothGattCharacteristic copy = new BluetoothGattCharacteristic(characteristic.getUuid(),
                characteristic.getProperties(), characteristic.getPermissions());
        // The byte array is cloned, so the copy keeps this notification's bytes. A null value
        // stays null, and UUID, properties and permissions are kept so that handlers can match by
        // UUID.
        byte[] value = characteristic.getValue();
        copy.setValue(value == null ? null : value.clone());
        return copy;
    }

    /**
     * 每个回调只处理当前 gatt 的，已关闭的旧连接的回调丢弃
     */
    private void post(final BluetoothGatt gatt, final Runnable task) {
        BleHandler.post(new Runnable() {
            @Override
            public void run() {
                // The comparison runs when the task executes, not when it was posted. Callbacks
                // queued before a reconnect or disconnect are therefore dropped as well.
                if (gatt == bluetoothGatt) {
                    task.run();
                }
            }
        });
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            post(gatt, new Runnable() {
                @Override
                public void run() {
                    handleConnectionState(gatt, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            post(gatt, new Runnable() {
                @Override
                public void run() {
                    handleServicesDiscovered(gatt);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
                                      final int status) {
            post(gatt, new Runnable() {
                @Override
                public void run() {
                    // A failed descriptor write ends the link instead of leaving setup half done.
                    // The state is never raised to 2.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        new GattConnectionController().disconnect();
                        return;
                    }
                    handleDescriptorWrite(gatt, descriptor);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The copy is taken on the binder thread, before posting, since the characteristic
            // object may be overwritten by then.
            final BluetoothGattCharacteristic copy = snapshot(characteristic);
            post(gatt, new Runnable() {
                @Override
                public void run() {
                    connection.getNotifyDispatcher().handleCharacteristic(copy);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         final int status) {
            final BluetoothGattCharacteristic copy = snapshot(characteristic);
            post(gatt, new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        connection.getFirmwareInfoHandler().handleCharacteristic(copy);
                    } else {
                        // On a failed read, PacketQueue is told to move to its next entry so the
                        // queue does not wait on this one.
                        PacketQueue.getInstance().processNext();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            post(gatt, new Runnable() {
                @Override
                public void run() {
                    // The status is ignored: sending resumes after successful and failed writes
                    // alike.
                    PacketSender.getInstance().resumeSend();
                }
            });
        }
    };

    /**
     * The holder class is initialised by the JVM on first use, which gives a lazy, once-only
     * instance without locking.
     */
    private static class InstanceHolder {
        private static GattManager instance = new GattManager();
    }
}
