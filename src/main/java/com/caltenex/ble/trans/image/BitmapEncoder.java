/*
 * Converts a bitmap to gray pixel values and run-length runs on a background thread, and hands
 * both to a callback as an ImageEncoder. Pixels are scanned row by row, and a run closes whenever
 * the value changes or the run reaches 255.
 */
package com.caltenex.ble.trans.image;

import android.graphics.Bitmap;

import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class BitmapEncoder {
    /**
     * The cap keeps each run length within one unsigned byte when ImageEncoder writes it.
     */
    private static final int MAX_RUN_LENGTH = 255;

    private BitmapEncoder() {
    }

    private ImageEncoder toRuns(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        int rsize = 0;
        List<Integer> colors = new ArrayList<>();
        List<Integer> runs = new ArrayList<>();
        List<Integer> pixels = new ArrayList<>();

        // -1 is only a placeholder: the first pixel takes its own branch, so this value never
        // reaches colors.
        int lastPixel = -1;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int gray = ColorUtils.toGray(bitmap.getPixel(j, i));
                int pixel = ByteUtils.grayToPixel(gray);
                pixels.add(pixel);

                if (i == 0 && j == 0) {
                    // 第一个点的值
                    rsize++;
                } else {
                    // 当前点的值与上一个点的值不一样
                    if (pixel != lastPixel || rsize == MAX_RUN_LENGTH) {
                        colors.add(lastPixel);
                        runs.add(rsize);
                        rsize = 0;
                    }

                    rsize++;
                    // 最后一个点
                    if (i == height - 1 && j == width - 1) {
                        colors.add(pixel);
                        runs.add(rsize);
                    }
                }

                lastPixel = pixel;
            }
        }

        return new ImageEncoder(colors, runs, pixels);
    }

    public static BitmapEncoder getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static BitmapEncoder instance = new BitmapEncoder();
    }

    /**
     * Each call starts a new thread, and the callback runs on that thread.
     */
    public void encodeAsync(Bitmap bitmap, EncodeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageEncoder imageEncoder = toRuns(bitmap);
                callback.onEncoded(imageEncoder);
            }
        }).start();
    }
}
