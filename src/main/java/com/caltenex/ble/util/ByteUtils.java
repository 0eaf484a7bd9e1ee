/*
 * Converts between ints, longs and byte arrays in both byte orders, and formats bytes for logs and
 * gray levels for the device screen.
 */
package com.caltenex.ble.util;

/**
 * 字节工具。
 * <p>
 * toBytes 与 bytesToInt 按低字节在前排列；fourBytesToLong、threeBytesToInt、twoBytesToLong
 * 读设备记录中高字节在前的数值。
 */
public class ByteUtils {

    private ByteUtils() {
    }

    /**
     * 4 字节，低字节在前
     */
    public static byte[] toBytes(int value) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < bytes.length; i++) {
            // The shift followed by the cast keeps the low 8 bits each time, so 0x12345678 becomes
            // 78 56 34 12.
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * 8 字节，低字节在前
     */
    public static byte[] toBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * 两个字节组成的无符号数，low 为低字节
     */
    public static int bytesToInt(byte low, byte high) {
        // Masking with 0xFF stops sign extension: low 0xFF with high 0x01 gives 0x01FF = 511, not
        // a negative value.
        return (low & 0xFF) | ((high & 0xFF) << 8);
    }

    /**
     * 低字节在前，最多读前 4 个字节
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        // Shorter arrays give a smaller value, and bytes past the fourth are ignored. For example,
        // {0x10, 0x27} gives 0x2710 = 10000.
        for (int i = 0; i < bytes.length && i < 4; i++) {
            value |= (bytes[i] & 0xFF) << (8 * i);
        }
        return value;
    }

    public static int toUnsignedInt(byte value) {
        // Maps a signed byte onto 0 to 255, so (byte) 0xC8 becomes 200.
        return value & 0xFF;
    }

    /**
     * 高字节在前
     */
    public static long fourBytesToLong(byte[] bytes) {
        return readBigEndian(bytes, 4);
    }

    /**
     * 高字节在前
     */
    public static int threeBytesToInt(byte[] bytes) {
        return (int) readBigEndian(bytes, 3);
    }

    /**
     * 高字节在前
     */
    public static long twoBytesToLong(byte[] bytes) {
        return readBigEndian(bytes, 2);
    }

    private static long readBigEndian(byte[] bytes, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            // Each step shifts the earlier bytes up one place, so {0x01, 0x02, 0x03} read as three
            // bytes gives 0x010203 = 66051. A shorter array throws, and a longer one is read only
            // up to length.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * "0101" 这样的二进制文本转成数值
     */
    public static int parseBinary(String binary) {
        // Text that is not binary throws NumberFormatException.
        return Integer.parseInt(binary, 2);
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // {0x0A, 0xFF} becomes 0A FF; trim removes the space left after the last byte.
            builder.append(String.format("%02X ", b & 0xFF));
        }
        return builder.toString().trim();
    }

    /**
     * 灰度 0-255 转为设备屏幕的 16 位 RGB565 像素
     */
    public static int grayToPixel(int gray) {
        // Red and blue keep the top 5 bits and green the top 6. Gray 255 gives 31, 63, 31 and
        // pixel 0xFFFF; gray 128 gives 16, 32, 16 and 0x8410.
        int r = gray >> 3;
        int g = gray >> 2;
        int b = gray >> 3;
        return (r << 11) | (g << 5) | b;
    }
}
