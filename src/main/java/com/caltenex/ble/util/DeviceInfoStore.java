/*
 * Persists the firmware version in private SharedPreferences. apply writes asynchronously, and
 * nothing is saved if AppContext.init has not run.
 */
package com.caltenex.ble.util;

import android.content.Context;

/**
 * 保存设备信息（固件版本）到 SharedPreferences
 */
public class DeviceInfoStore {
    private static final String PREFS_NAME = "caltenex_ble_device";
    private static final String KEY_VERSION = "firmware_version";

    private DeviceInfoStore() {
    }

    public static void saveVersion(String version) {
        Context context = AppContext.getContext();
        if (context != null) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit().putString(KEY_VERSION, version).apply();
        }
    }
}
