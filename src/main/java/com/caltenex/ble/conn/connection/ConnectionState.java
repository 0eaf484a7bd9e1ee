/*
 * Holds one process-wide record of the link state and its gatt. update writes both under the same
 * lock that the readers take, so isConnected never pairs the state from one update with the gatt
 * from another.
 */
package com.caltenex.ble.conn.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

/**
 * 当前链路的状态：0 已断开，1 连接中（链路已通，服务与通知尚在准备），2 已连接（可收发数据）
 */
public class ConnectionState {
    private int state = BluetoothProfile.STATE_DISCONNECTED;
    private BluetoothGatt gatt;

    private ConnectionState() {
    }

    public static ConnectionState getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 链路已通时的 gatt，断开后为 null
     */
    public synchronized BluetoothGatt getGatt() {
        return gatt;
    }

    public synchronized void update(int state, BluetoothGatt gatt) {
        this.state = state;
        this.gatt = gatt;
    }

    /**
     * 该地址的设备已连接并可收发数据
     */
    public synchronized boolean isConnected(String address) {
        // All three checks must pass: state 2, a gatt present, and the gatt's device address equal
        // to the argument. A connected link to a different device therefore answers false.
        return state == BluetoothProfile.STATE_CONNECTED && gatt != null
                && gatt.getDevice().getAddress().equals(address);
    }

    private static class InstanceHolder {
        private static ConnectionState instance = new ConnectionState();
    }
}
