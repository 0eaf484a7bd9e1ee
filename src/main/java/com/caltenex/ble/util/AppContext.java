/*
 * Keeps the application context rather than the one passed in, so the static field does not hold
 * an Activity alive. getContext returns null until init runs.
 */
package com.caltenex.ble.util;

import android.content.Context;

/**
 * SDK 持有的应用 Context，由 CRPBleClient.create 设置
 */
public class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
