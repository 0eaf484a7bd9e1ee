/*
 * Writes all SDK log lines under one fixed tag, log at info level and debug at debug level.
 */
package com.caltenex.ble.util;

import android.util.Log;

/**
 * SDK 日志
 */
public class Logger {
    private static final String TAG = "caltenex-ble";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
