/*
 * Entry point of the SDK. It checks whether Bluetooth is on, wraps an address in a CRPBleDevice,
 * and runs timed BLE scans. The scanCallback field is shared by scanDevice, its delayed stop task
 * and cancelScan. Only the task whose callback is still stored in that field may stop the scan and
 * report onScanComplete. That lets a cancel or a newer scan silence an older scan's timeout.
 */
package com.caltenex.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.handler.BleHandler;
import com.caltenex.ble.scan.bean.CRPScanDevice;
import com.caltenex.ble.scan.callback.CRPScanCallback;
import com.caltenex.ble.util.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 手环 SDK 入口：扫描设备、取得设备
 */
public class CRPBleClient {
    /**
     * Application context, taken in create so this client never holds an Activity.
     */
    private final Context context;

    /**
     * The LE callback of the running scan, or null. It is volatile because it is written by the
     * caller's thread and read in the BleHandler task that ends the scan.
     */
    private volatile ScanCallback scanCallback;

    private CRPBleClient(Context context) {
        this.context = context;
    }

    public static CRPBleClient create(Context context) {
        // AppContext is initialised before the client is built, so SDK code that reads it works
        // from the first call on.
        AppContext.init(context);
        return new CRPBleClient(context.getApplicationContext());
    }

    public boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 地址无效或手机没有蓝牙时为 null
     */
    public CRPBleDevice getBleDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress rejects null and malformed strings before getRemoteDevice is
        // called, because getRemoteDevice would throw on them.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return new CRPBleDevice(context, adapter.getRemoteDevice(address));
    }

    /**
     * 扫描 scanPeriod 毫秒。同一设备只回调一次。蓝牙未开时返回 false
     */
    public boolean scanDevice(final CRPScanCallback callback, long scanPeriod) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getBluetoothLeScanner returns null while Bluetooth is off, so an off adapter and a
        // missing adapter both end in the false return.
        final BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        // Stops any earlier scan and clears scanCallback, so the earlier scan's delayed task no
        // longer matches and never reports.
        cancelScan();

        // A new list for each scan. It is used both for de-duplication and as the final
        // onScanComplete result.
        final List<CRPScanDevice> devices = new ArrayList<>();
        final ScanCallback leCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // De-duplicates by MAC address with a linear search. Example: three results for
                // the same address produce one onScanning call and one list entry.
                for (CRPScanDevice device : devices) {
                    if (device.getDevice().getAddress().equals(result.getDevice().getAddress())) {
                        return;
                    }
                }
                CRPScanDevice device = new CRPScanDevice(result.getDevice());
                devices.add(device);
                callback.onScanning(device);
            }
        };
        // The field is set before startScan, so the identity check in the delayed task can
        // recognise this scan.
        scanCallback = leCallback;
        scanner.startScan(leCallback);

        BleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A cancelled or newer scan has replaced this one.
                if (scanCallback == leCallback) {
                    scanner.stopScan(leCallback);
                    // The field is cleared before the callback, so a cancelScan made from
                    // onScanComplete finds nothing to stop.
                    scanCallback = null;
                    callback.onScanComplete(devices);
                }
            }
        }, scanPeriod);
        return true;
    }

    /**
     * 停止扫描，不再回调 onScanComplete
     */
    public void cancelScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The scanner is fetched again because it is null if Bluetooth has been turned off
        // meanwhile. In that case the field is still cleared, so the pending timeout stays silent.
        if (scanCallback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanCallback = null;
    }
}
