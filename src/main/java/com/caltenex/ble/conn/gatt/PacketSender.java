/*
 * Sends one queued byte packet at a time over GATT, writing it in chunks of at most 20 bytes, then
 * tells PacketQueue to move on. startSend claims the sender and writes the first chunk. Each later
 * chunk is written only when resumeSend is called, and the packet finishes once no bytes remain.
 * writeType, chosen per packet, selects the characteristic, the no-response write mode and the
 * pause before the next packet. canSend keeps a second packet from starting mid-send. The
 * singleton is created on the first getInstance call.
 */
package com.caltenex.ble.conn.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.caltenex.ble.conn.connection.ConnectionState;
import com.caltenex.ble.conn.listener.CRPBleSendStateListener;
import com.caltenex.ble.conn.profile.ServiceProfile;
import com.caltenex.ble.conn.queue.PacketQueue;
import com.caltenex.ble.conn.queue.QueuedPacket;
import com.caltenex.ble.conn.handler.BleHandler;
import com.caltenex.ble.trans.TransferPacketChecker;
import com.caltenex.ble.trans.transfer.TransferManager;
import com.caltenex.ble.trans.upgrade.firmware.UpgradeManager;

/**
 * 负责将 byte[] 命令包按 20 字节分片，通过 GATT 写入特征值。
 */
public class PacketSender extends BaseGattCallback {

    private static final int MAX_PACKET_SIZE = 20;
    private static final long DELAY_MS = 50;

    private static PacketSender instance;

    private byte[] data = null;           // 当前正在发送的 payload
    private boolean canSend = true;        // 可发送标记（每个包发送完整后置 true）
    /**
     * Set to 1 for upgrade data and 2 for transfer data. Otherwise it holds the command byte at
     * index 4 of a normal packet.
     */
    private int writeType;
    /**
     * Index of the next byte to write. It advances only after a write is accepted.
     */
    private int offset = 0;

    private CRPBleSendStateListener sendStateListener;

    private PacketSender() {
    }

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    // ==================== 写包工具 ====================

    private void notifySendState(final int state, long delay) {
        // 升级包单独通知监听器
        if (writeType == 0x63 && sendStateListener != null) {
            // Only packets with writeType 0x63 reach the listener. Upgrade and transfer data, with
            // writeType 1 or 2, do not.
            sendStateListener.onSendStateChange(state);
        }

        // 延迟 delay 毫秒后处理队列中的下一个包
        BleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PacketQueue.getInstance().processNext();
            }
        }, delay);
    }

    /**
     * 依次写入最多 20 字节的分片；全部写完则结束本次发送。
     */
    private void writeNextChunk() {
        // Example: a 45-byte packet is written as 20, 20 and 5 bytes over three calls. A fourth
        // call finds nothing left and finishes the send.
        int remaining = data.length - offset;
        int chunkSize = MAX_PACKET_SIZE;

        if (remaining <= MAX_PACKET_SIZE) {
            chunkSize = remaining;
            if (chunkSize <= 0) {
                finishSend();
                return;
            }
        }

        BluetoothGattCharacteristic characteristic = getWriteCharacteristic();
        BluetoothGatt gatt = ConnectionState.getInstance().getGatt();

        if (characteristic == null || gatt == null) {
            handleFailure();
            return;
        }

        byte[] chunk = new byte[chunkSize];
        System.arraycopy(data, offset, chunk, 0, chunk.length);
        characteristic.setValue(chunk);

        // If the write is not accepted the offset stays put, so the next resumeSend retries the
        // same chunk.
        if (gatt.writeCharacteristic(characteristic)) {
            offset += chunkSize;
        }
    }

    /**
     * 整个命令包发送完成。
     */
    private void finishSend() {
        // Upgrade and transfer data continue with no pause, and other packets wait 50 ms before
        // the queue processes the next one. State is reset first so that the next packet can
        // start.
        long delay = writeType == 1 || writeType == 2 ? 0 : DELAY_MS;
        resetSendState();
        notifySendState(1, delay);
    }

    /**
     * 根据当前包类型选择对应的写特征值。
     */
    private BluetoothGattCharacteristic getWriteCharacteristic() {
        ServiceProfile profile = getServiceProfile();
        if (profile == null) {
            return null;
        }

        BluetoothGattCharacteristic characteristic;

        if (writeType == 1) {
            characteristic = profile.getUpgradeCharacteristic();
            // Upgrade and transfer chunks are written without a response. The command
            // characteristic keeps whatever write type it already has.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        } else if (writeType == 2) {
            characteristic = profile.getTransferCharacteristic();
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        } else {
            characteristic = profile.getCommandCharacteristic();
        }

        return characteristic;
    }

    // ==================== 对外 API ====================

    public void setSendStateListener(CRPBleSendStateListener listener) {
        this.sendStateListener = listener;
    }

    public void sendRawPacket(byte[] data) {
        if (data != null) {
            // Raw packets enter the queue tagged with type 0, and a null array is ignored.
            QueuedPacket packet = new QueuedPacket(0, data);
            PacketQueue.getInstance().enqueue(packet);
        }
    }

    /**
     * 继续发送下一个分片。
     */
    public void resumeSend() {
        writeNextChunk();
    }

    /**
     * 加入新要发送的包，若当前空闲则立即开始写第一片。
     */
    public void startSend(byte[] data) {
        if (!canSend) {
            // 发送中：忽略新包
            return;
        }

        // For upgrade-format packets, upgrade-file readiness is checked before whether a transfer
        // is running.
        if (TransferPacketChecker.isUpgradePacket(data)) {
            if (UpgradeManager.getInstance().isFileReady()) {
                writeType = 1;
            } else if (TransferManager.getInstance().isRunning()) {
                writeType = 2;
            }
        } else {
            // 普通命令包：writeType = commandCode
            writeType = data[4];
        }

        this.data = data;
        canSend = false;
        writeNextChunk();
    }

    /**
     * 恢复发送状态（每帧包发完整后调用）。
     */
    public void resetSendState() {
        offset = 0;
        canSend = true;
    }
}
