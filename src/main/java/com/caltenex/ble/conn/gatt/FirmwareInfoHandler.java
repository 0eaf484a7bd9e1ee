/*
 * Requests and reads the device's version, firmware version, battery and DFU status, and delivers
 * each result to its registered callback. Registering a callback enqueues a one-byte request code
 * on the shared PacketQueue. requestCharacteristic turns a code from 16 to 19 into a GATT read of
 * the matching characteristic, and handleCharacteristic decodes each read result by UUID. Skipped
 * reads and every handled result call processNext so the queue advances one request at a time.
 */
package com.caltenex.ble.conn.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.Nullable;

import com.caltenex.ble.conn.callback.CRPDeviceBatteryCallback;
import com.caltenex.ble.conn.callback.CRPDeviceDfuStatusCallback;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.command.DfuVersionParser;
import com.caltenex.ble.conn.connection.ConnectionState;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.conn.parser.StepParser;
import com.caltenex.ble.conn.profile.ServiceProfile;
import com.caltenex.ble.conn.queue.PacketQueue;
import com.caltenex.ble.conn.queue.QueuedPacket;
import com.caltenex.ble.util.DeviceInfoStore;
import com.caltenex.ble.util.GattUuids;

import java.util.UUID;

/**
 * 设备重要信息：电量/版本/DFU 升级信息的处理者。
 * 负责发起读取请求、读取特征值并解析。
 */
public class FirmwareInfoHandler extends BaseGattCallback {

    private StepParser stepParser = new StepParser();

    private CRPDeviceFirmwareVersionCallback firmwareVersionCallback;
    private CRPDeviceBatteryCallback batteryCallback;
    private CRPStepChangeListener stepChangeListener;
    private CRPDeviceDfuStatusCallback dfuStatusCallback;

    // ==================== 写包工具 ====================

    /**
     * 将命令加入写队列。
     */
    private void sendCommand(byte cmd) {
        // The packet is tagged with type 1 and carries only the request code, for example {18} for
        // battery.
        byte[] data = new byte[]{cmd};
        QueuedPacket packet = new QueuedPacket(1, data);
        PacketQueue.getInstance().enqueue(packet);
    }

    /** 获取当前的 GATT 服务配置，可能为 null */
    @Nullable
    private ServiceProfile getCurrentProfile() {
        return getServiceProfile();
    }

    /** 读取特征值，失败时按失败处理 */
    private void readCharacteristicOrFail(BluetoothGattCharacteristic characteristic) {
        // A false return means the read was not started, so no result can arrive. handleFailure is
        // used instead of waiting.
        BluetoothGatt gatt = ConnectionState.getInstance().getGatt();
        if (!gatt.readCharacteristic(characteristic)) {
            handleFailure();
        }
    }

    // ==================== 命令触发读取 ====================

    public void requestVersion() {
        sendCommand((byte) 16);
    }

    /**
     * Codes match those enqueued by sendCommand: 16 version, 17 firmware version, 18 battery, 19
     * DFU status. With no profile, or with any other code, the queue moves on so later requests
     * are not held up.
     */
    public void requestCharacteristic(int cmd) {
        ServiceProfile profile = getCurrentProfile();
        if (profile == null) {
            PacketQueue.getInstance().processNext();
            return;
        }
        BluetoothGattCharacteristic characteristic;
        switch (cmd) {
            case 16:
                characteristic = profile.getVersionCharacteristic();
                break;
            case 17:
                characteristic = profile.getFirmwareVersionCharacteristic();
                break;
            case 18:
                characteristic = profile.getBatteryCharacteristic();
                break;
            case 19:
                characteristic = profile.getDfuCharacteristic();
                break;
            default:
                PacketQueue.getInstance().processNext();
                return; // 不读，直接 return
        }
        readCharacteristicOrFail(characteristic);
    }

    // ==================== 通知分发 ====================

    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // Null or empty values advance the queue and return without dispatching.
        if (value == null || value.length <= 0) {
            PacketQueue.getInstance().processNext();
            return;
        }

        UUID uuid = characteristic.getUuid();
        if (GattUuids.FIRMWARE_VERSION.equals(uuid)) {
            // Decoded with the platform default charset and saved through DeviceInfoStore before
            // the callback sees it.
            String versionStr = new String(value);
            DeviceInfoStore.saveVersion(versionStr);
            firmwareVersionCallback.onDeviceFirmwareVersion(versionStr);
        } else if (GattUuids.BATTERY.equals(uuid)) {
            // Only the first byte is reported, as a signed byte.
            batteryCallback.onDeviceBattery(value[0]);
        } else if (GattUuids.STEP_DATA.equals(uuid)) {
            stepParser.notifyStepChange(value, stepChangeListener);
        } else if (GattUuids.DFU_STATUS.equals(uuid)) {
            int dfuStatus = DfuVersionParser.parseVersion(value);
            dfuStatusCallback.onDeviceDfuStatus(dfuStatus);
        }

        // Runs after every non-empty result, including UUIDs that no branch matches, and releases
        // the next queued request.
        PacketQueue.getInstance().processNext();
    }

    // ==================== 对外注册 ====================

    public void setBatteryCallback(CRPDeviceBatteryCallback callback) {
        // The callback is stored before the request is queued, so it is in place when the read
        // result returns. Each call queues another read.
        this.batteryCallback = callback;
        sendCommand((byte) 18);
    }

    public void setDfuStatusCallback(CRPDeviceDfuStatusCallback callback) {
        this.dfuStatusCallback = callback;
        sendCommand((byte) 19);
    }

    public void setFirmwareVersionCallback(CRPDeviceFirmwareVersionCallback callback) {
        this.firmwareVersionCallback = callback;
        sendCommand((byte) 17);
    }

    /**
     * Unlike the other setters, this one queues no request. The listener is used only when a
     * STEP_DATA value reaches handleCharacteristic.
     */
    public void setStepChangeListener(CRPStepChangeListener listener) {
        this.stepChangeListener = listener;
    }
}
