/*
 * Runs disconnect and close on the shared BluetoothGatt held by GattManager by posting each as a
 * zero-delay task to BleHandler, so the work happens on that handler and not on the caller's
 * thread. The Gatt is looked up when the task runs, not when it is posted. A private helper calls
 * BluetoothGatt's non-public refresh method through reflection to clear cached services, and
 * reports false on any failure.
 */
package com.caltenex.ble.conn.gatt;

import android.bluetooth.BluetoothGatt;

import com.caltenex.ble.util.Logger;
import com.caltenex.ble.conn.handler.BleHandler;
import com.caltenex.ble.conn.connect.GattManager;

import java.lang.reflect.Method;

/**
 * GATT 连接控制类，负责断开与关闭蓝牙连接
 */
public class GattConnectionController {
    /**
     * 刷新 Gatt 缓存
     */
    private boolean refreshGattCache(BluetoothGatt bluetoothGatt) {

        try {
            // getMethod throws NoSuchMethodException when refresh is absent, and the catch below
            // turns that into a false result.
            Method localMethod = BluetoothGatt.class.getMethod("refresh");
            if (localMethod != null) {
                boolean isSuccess = ((Boolean) localMethod.invoke(bluetoothGatt)).booleanValue();
                Logger.debug("refreshDeviceCache, is success:  " + isSuccess);
                return isSuccess;
            }
        } catch (Exception localException) {
            Logger.debug("exception occur while refreshing device: " + localException.getMessage());
            localException.printStackTrace();
        }
        return false;
    }

    /**
     * 断开蓝牙
     */
    public void disconnect() {
        BleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read inside run, so the task acts on whichever Gatt GattManager holds when the
                // handler executes it.
                BluetoothGatt bluetoothGatt = GattManager.getInstance().getBluetoothGatt();
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                }
            }
        }, 0);
    }

    /**
     * 断开并关闭蓝牙
     */
    public void disconnectAndClose() {
        BleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothGatt bluetoothGatt = GattManager.getInstance().getBluetoothGatt();

                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                }

                // Close comes after disconnect within the same task, so the two always run in that
                // order and nothing else on the handler can run between them.
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
            }
        }, 0);
    }

}
