/*
 * Pushes one byte array to the device chunk by chunk, paced by the device. start sends chunk 0.
 * Each response passed to handleResponse then names the next chunk, until the completion offset
 * ends the transfer. A non-null content is the running flag, and a new start replaces whatever was
 * being sent.
 */
package com.caltenex.ble.trans.transfer;

import com.caltenex.ble.conn.gatt.PacketSender;
import com.caltenex.ble.trans.TransferPacket;
import com.caltenex.ble.trans.upgrade.firmware.UpgradeResponse;

/**
 * 向设备传输数据（如表盘图片）：设备以 0x6E 应答要下一块的块号，0xFFFF 表示收完
 */
public class TransferManager {
    private static final int CHUNK_SIZE = 256;

    private byte[] content;

    private TransferManager() {
    }

    public static TransferManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 开始传输 content，发出第 0 块
     */
    public void start(byte[] content) {
        this.content = content;
        sendChunk(0);
    }

    public boolean isRunning() {
        return content != null;
    }

    public void handleResponse(UpgradeResponse response) {
        int offset = response.getOffset();
        // Negative offsets are ignored, and so are responses that arrive while no transfer is
        // running.
        if (offset < 0 || content == null) {
            return;
        }
        if (offset == UpgradeResponse.COMPLETE_OFFSET) {
            // Clearing content marks the transfer done; no packet is sent for the completion
            // offset.
            content = null;
        } else {
            sendChunk(offset);
        }
    }

    private void sendChunk(int index) {
        int start = index * CHUNK_SIZE;
        // An index past the end sends nothing but leaves the transfer running.
        if (start >= content.length) {
            return;
        }
        int length = Math.min(CHUNK_SIZE, content.length - start);
        byte[] chunk = new byte[length];
        System.arraycopy(content, start, chunk, 0, length);
        // Every packet carries the total size. With 1000 bytes, chunk 3 is the last and covers
        // bytes 768 to 999, which is 232 bytes.
        PacketSender.getInstance().sendRawPacket(TransferPacket.build(chunk, content.length));
    }

    private static class InstanceHolder {
        private static TransferManager instance = new TransferManager();
    }
}
