/*
 * Converts an ARGB color to one gray level and ignores alpha.
 */
package com.caltenex.ble.util;

import android.graphics.Color;

/**
 * 颜色工具
 */
public class ColorUtils {

    private ColorUtils() {
    }

    /**
     * ARGB 颜色转灰度 0-255
     */
    public static int toGray(int color) {
        // The weights 299, 587 and 114 sum to 1000, so white gives 255. Integer division
        // truncates, so pure red gives 76245 / 1000 = 76.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }
}
