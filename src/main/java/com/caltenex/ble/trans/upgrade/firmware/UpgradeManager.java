/*
 * Drives a firmware upgrade as a singleton that reacts to the offsets the device reports.
 * resumeTransfer opens the upgrade file and sends the resume offset. Each later handleOffset call
 * either sends the chunk at that offset and reports progress, or, at the completion offset, checks
 * the CRC and sends the result. The open file, the transferring flag and the last reported
 * progress are shared across calls. reset closes the file and clears the flag after completion, or
 * after an error when a listener is set.
 */
package com.caltenex.ble.trans.upgrade.firmware;

import com.caltenex.ble.R;
import com.caltenex.ble.conn.command.CommandFrame;
import com.caltenex.ble.conn.gatt.PacketSender;
import com.caltenex.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.caltenex.ble.trans.TransferPacket;
import com.caltenex.ble.trans.UpgradeFileManager;
import com.caltenex.ble.trans.upgrade.storage.UpgradeFileUtils;
import com.caltenex.ble.util.AppContext;
import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.util.Logger;

import java.io.File;

/**
 * Sends the firmware upgrade file to the device, answering the offsets it requests.
 */
public class UpgradeManager {

    /**
     * This is null until ensureFileManager opens a file, and null again after releaseFileManager.
     */
    private UpgradeFileManager fileManager;

    private CRPBleFirmwareUpgradeListener listener;

    private boolean transferring = false;
    private int lastProgress = -1;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return InstanceHolder.instance;
    }

    private void ensureFileManager() {
        if (fileManager == null) {
            File upgradeFile = UpgradeFileUtils.findUpgradeFile();
            fileManager = UpgradeFileManager.open(upgradeFile);
        }
    }

    private void releaseFileManager() {
        if (fileManager != null) {
            fileManager.close();
            fileManager = null;
        }
    }

    private void recreateFileManager() {
        releaseFileManager();
        ensureFileManager();
    }

    private void markTransferring() {
        transferring = true;
    }

    private boolean isTransferring() {
        return transferring;
    }

    private void sendFileSize() {
        long resumeOffset = fileManager.getResumeOffset();
        // A negative resume offset means the transfer cannot be resumed, so the file is reopened
        // and the size step is retried through resumeTransfer.
        if (resumeOffset < 0) {
            // 断点续传失败
            recreateFileManager();
            resumeTransfer();
        } else {
            sendPacket(CommandFrame.build(99, ByteUtils.toBytes(resumeOffset)));
        }
    }

    private void sendChunk(int offset) {
        // With no open file, nothing is sent here; the file is opened so that the device's next
        // offset request can be answered.
        if (fileManager == null) {
            Logger.log("UpgradeFileManager is null");
            ensureFileManager();
            return;
        }

        byte[] chunkData = fileManager.readChunk(offset);
        int fileSize = fileManager.getFileSize();

        // A null chunk restarts from the size step with a freshly opened file.
        if (chunkData == null) {
            recreateFileManager();
            sendFileSize();
        } else {
            sendPacket(TransferPacket.build(chunkData, fileSize));
        }
    }

    private void sendResult(boolean result) {
        // A match sends four zero bytes after notifying completion, and a mismatch sends four 0xFF
        // bytes.
        byte[] content = new byte[4];
        if (result) {
            notifyCompleted();
        } else {
            for (int i = 0; i < content.length; i++) {
                content[i] = (byte) 0xFF;
            }
        }

        sendPacket(CommandFrame.build(99, content));
    }

    private void verifyCrc(int upgradeFileCrc) {
        if (fileManager == null) {
            reportError(AppContext.getContext().getString(R.string.dfu_status_error_msg));
            return;
        }

        ensureFileManager();

        int calcFileCrc = fileManager.calculateCrc();
        Logger.log("upgradeFileCrc: " + upgradeFileCrc);
        Logger.log("calcFileCrc: " + calcFileCrc);

        boolean crcMatches = (upgradeFileCrc == calcFileCrc);
        sendResult(crcMatches);

        // On a mismatch, the transfer restarts by resending the resume offset.
        if (!crcMatches) {
            sendFileSize();
        }
    }

    private void reportError(String message) {
        if (listener != null) {
            listener.onError(23, message);
            reset();
        }
    }

    private void reportProgress(int offset) {
        if (listener == null || fileManager == null) {
            return;
        }
        // Progress is a whole percentage of chunks: offset 50 of 200 chunks gives 25. An equal
        // value is not reported twice.
        int progress = offset * 100 / fileManager.getTotalChunks();
        if (progress == lastProgress) {
            return;
        }
        lastProgress = progress;
        listener.onUpgradeProgressChanged(progress, -1f);
    }

    private void notifyCompleted() {
        if (listener != null) {
            listener.onUpgradeCompleted();
            reset();
        }
    }

    private void reset() {
        releaseFileManager();
        transferring = false;
    }

    private void sendPacket(byte[] bytes) {
        PacketSender.getInstance().sendRawPacket(bytes);
    }

    public void setListener(CRPBleFirmwareUpgradeListener listener) {
        this.listener = listener;
    }

    public void handleOffset(UpgradeResponse response) {
        int offset = response.getOffset();
        Logger.log("upgrade trans offset: " + offset);
        if (offset < 0) {
            return;
        }

        // The flag is set before dispatching, so a resumeTransfer call during the transfer does
        // not send the size again.
        markTransferring();
        if (offset == UpgradeResponse.COMPLETE_OFFSET) {
            verifyCrc(response.getCrc());
        } else {
            sendChunk(offset);
            reportProgress(offset);
        }
    }

    /**
     * The size is sent only when no transfer is marked active. If no upgrade file can be opened,
     * an error is reported.
     */
    public void resumeTransfer() {
        ensureFileManager();
        if (fileManager != null && !isTransferring()) {
            sendFileSize();
        } else if (fileManager == null) {
            reportError(AppContext.getContext().getString(R.string.dfu_status_error_msg));
        }
    }

    public boolean isFileReady() {
        return fileManager != null;
    }

    private static class InstanceHolder {
        private static UpgradeManager instance = new UpgradeManager();
    }

}
