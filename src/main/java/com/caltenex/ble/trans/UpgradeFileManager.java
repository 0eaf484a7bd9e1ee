/*
 * Loads an upgrade file fully into memory and serves it to the device in 256-byte chunks by index.
 * It also reports the size, chunk count and a checksum for verification. open is the only way to
 * build one. After close, every query behaves as for an empty file: size 0, no chunks, a resume
 * offset of -1, and a CRC of 0xFFFF.
 */
package com.caltenex.ble.trans;

import com.caltenex.ble.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 升级文件：整份读入内存，按 CHUNK_SIZE 字节分块供设备按块号索取
 */
public class UpgradeFileManager {
    private static final int CHUNK_SIZE = 256;

    private byte[] content;

    private UpgradeFileManager(byte[] content) {
        this.content = content;
    }

    /**
     * 文件为 null 或读不出时返回 null
     */
    public static UpgradeFileManager open(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // The buffer is sized from file.length() taken before opening, and the loop below must
        // fill it exactly.
        byte[] content = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < content.length) {
                // read may return fewer bytes than asked, so the loop continues from the offset
                // reached. A -1 before the buffer is full means the file ended early, and open
                // then returns null.
                int n = in.read(content, read, content.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return new UpgradeFileManager(content);
        } catch (IOException e) {
            Logger.log("upgrade file: " + e.getMessage());
            return null;
        } finally {
            // Closing in finally covers the early null return and the exception path as well as
            // success; a close error is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void close() {
        content = null;
    }

    public int getFileSize() {
        return content == null ? 0 : content.length;
    }

    public int getTotalChunks() {
        // Rounds up: 600 bytes give (600 + 255) / 256 = 3 chunks, and an empty or closed file
        // gives 0.
        return (getFileSize() + CHUNK_SIZE - 1) / CHUNK_SIZE;
    }

    /**
     * 告诉设备续传到的位置：文件的大小；文件已关闭或为空时为 -1
     */
    public long getResumeOffset() {
        return getFileSize() > 0 ? getFileSize() : -1;
    }

    /**
     * 第 index 块，越界时为 null
     */
    public byte[] readChunk(int index) {
        int start = index * CHUNK_SIZE;
        if (content == null || index < 0 || start >= content.length) {
            return null;
        }
        // Only the last chunk can be short. With 600 bytes, index 2 starts at 512 and copies 600 -
        // 512 = 88 bytes.
        int length = Math.min(CHUNK_SIZE, content.length - start);
        byte[] chunk = new byte[length];
        System.arraycopy(content, start, chunk, 0, length);
        return chunk;
    }

    /**
     * 整个文件的 CRC-16/CCITT（初值 0xFFFF），与设备收完后报的 CRC 比较
     */
    public int calculateCrc() {
        // Bitwise, most-significant-bit-first CRC with polynomial 0x1021. Each byte is folded into
        // the high eight bits of crc, then shifted out over eight steps.
        int crc = 0xFFFF;
        if (content != null) {
            for (byte b : content) {
                crc ^= (b & 0xFF) << 8;
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                }
                // Masking after each byte drops bits shifted past bit 15, keeping crc within 0 to
                // 0xFFFF.
                crc &= 0xFFFF;
            }
        }
        return crc;
    }
}
