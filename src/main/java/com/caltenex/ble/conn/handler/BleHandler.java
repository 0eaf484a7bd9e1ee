/*
 * Runs every SDK task on one lazily created HandlerThread. When a post is refused because that
 * thread's Looper has quit, a fresh thread replaces it and the task is posted again.
 */
package com.caltenex.ble.conn.handler;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * SDK 的工作线程：GATT 回调、发包队列与延时任务都在这一个线程上依次执行
 */
public class BleHandler {
    private static Handler handler;

    private BleHandler() {
    }

    private static synchronized Handler getHandler(boolean renew) {
        // With renew true, a new thread and handler replace the old ones in this field even if the
        // old handler still exists.
        if (handler == null || renew) {
            HandlerThread thread = new HandlerThread("caltenex-ble");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        postDelayed(task, 0);
    }

    /**
     * 线程的 Looper 已退出时换一个新线程再投递
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        if (!getHandler(false).postDelayed(task, delayMillis)) {
            getHandler(true).postDelayed(task, delayMillis);
        }
    }
}
