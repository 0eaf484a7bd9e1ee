/*
 * One band, identified by its BluetoothDevice. connect builds a new CRPBleConnection on each call
 * and gives it to the GattManager singleton, which closes any link it already holds. isConnected
 * asks the shared ConnectionState by address. disconnect acts on the current link, not on this
 * object.
 */
package com.caltenex.ble.conn;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.caltenex.ble.conn.connect.GattManager;
import com.caltenex.ble.conn.connection.ConnectionState;
import com.caltenex.ble.conn.gatt.GattConnectionController;

/**
 * 一台手环
 */
public class CRPBleDevice {
    private final Context context;
    private final BluetoothDevice device;

    public CRPBleDevice(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    /**
     * 连接手环。状态经返回的连接上设置的 CRPBleConnectionStateListener 报出
     */
    public CRPBleConnection connect() {
        CRPBleConnection connection = new CRPBleConnection();
        // GattManager does the work on its handler thread. The connection is returned at once,
        // before any state is reported.
        GattManager.getInstance().connect(context, device, connection);
        return connection;
    }

    /**
     * 断开，断开后连接监听收到状态 0
     */
    public void disconnect() {
        // A new controller each time. It is not given this device, so it ends whatever link is
        // current.
        new GattConnectionController().disconnect();
    }

    public boolean isConnected() {
        return ConnectionState.getInstance().isConnected(device.getAddress());
    }
}
