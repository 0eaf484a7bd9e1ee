/*
 * Lazily creates one shared CRPBleClient; the first caller's context is used, later ones are
 * ignored.
 */
package com.zenvirix.ble;

import android.content.Context;

import com.caltenex.ble.CRPBleClient;

/**
 * BLE 客户端单例
 */
public class BleClientHolder {

    private static volatile CRPBleClient client;

    private BleClientHolder() {
        // no instance
    }

    public static CRPBleClient getClient(Context context) {
        if (client == null) {
            synchronized (BleClientHolder.class) {
                // Rechecked under the lock so two threads that both saw null create only one
                // client.
                if (client == null) {
                    client = CRPBleClient.create(context);
                }
            }
        }
        return client;
    }
}
