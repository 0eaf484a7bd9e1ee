/*
 * Serializes encoded image data into bytes, using the run-length form by default and falling back
 * to two bytes per pixel when the run form grows too large.
 */
package com.caltenex.ble.trans.image;

import com.caltenex.ble.util.ByteUtils;

import java.util.List;

/**
 * 编码器
 */

public class ImageEncoder {
    private static final int MAX_RLE_LENGTH = 115200;
    private static final int RUN_ENTRY_SIZE = 3;
    private static final int HEADER_SIZE = 2;

    private List<Integer> colors;
    private List<Integer> runLengths;
    private List<Integer> pixels;

    public ImageEncoder(List<Integer> colors, List<Integer> runLengths, List<Integer> pixels) {
        this.colors = colors;
        this.runLengths = runLengths;
        this.pixels = pixels;
    }

    private byte[] encodePixels() {
        // Only the first two bytes from ByteUtils.toBytes are kept per pixel, so the output is
        // twice the pixel count.
        byte[] raw = new byte[pixels.size() * 2];

        for (int i = 0; i < pixels.size(); i++) {
            byte[] tmp = ByteUtils.toBytes(pixels.get(i));
            raw[i * 2] = tmp[0];
            raw[i * 2 + 1] = tmp[1];
        }

        return raw;
    }

    private byte[] encodeRuns() {
        // The layout is two header bytes, then three bytes per run: two color bytes and the run
        // length. colors and runLengths must have the same size.
        byte[] raw = new byte[colors.size() * RUN_ENTRY_SIZE + HEADER_SIZE];

        // Run-length format header.
        raw[0] = 0x08;
        raw[1] = 0x21;

        for (int i = 0; i < colors.size(); i++) {
            byte[] tmp = ByteUtils.toBytes(colors.get(i));

            raw[i * RUN_ENTRY_SIZE + HEADER_SIZE] = tmp[0];
            raw[i * RUN_ENTRY_SIZE + HEADER_SIZE + 1] = tmp[1];
            raw[i * RUN_ENTRY_SIZE + HEADER_SIZE + 2] = runLengths.get(i).byteValue();
        }

        return raw;
    }

    public byte[] toBytes() {
        byte[] bytes = encodeRuns();
        // For example, 38400 runs make 115202 bytes, which exceeds 115200 and switches to raw
        // pixels.
        if (MAX_RLE_LENGTH < bytes.length) {
            bytes = encodePixels();
        }

        return bytes;
    }
}
