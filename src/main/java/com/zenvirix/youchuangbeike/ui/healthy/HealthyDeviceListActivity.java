/*
 * Scans for nearby Bluetooth devices, lists each one named "C1 plus", and returns the tapped
 * device's address and name to the calling screen as an activity result. The scan starts only once
 * the list and adapter exist. Each match is appended to the shared devices list on the UI thread,
 * and a tap stops the scan before the page finishes.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltenex.ble.CRPBleClient;
import com.caltenex.ble.scan.bean.CRPScanDevice;
import com.caltenex.ble.scan.callback.CRPScanCallback;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.ble.BleClientHolder;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.healthy.HealthyDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康-设备列表
 */
public class HealthyDeviceListActivity extends HHBaseActivity implements AdapterView.OnItemClickListener {

    private ListView deviceListView;
    private CRPBleClient bleClient;
    /**
     * Backing list shared with the adapter; items are appended in place so notifyDataSetChanged
     * shows them, and onItemClick indexes it by list position.
     */
    private List<CRPScanDevice> devices;
    private HealthyDeviceAdapter adapter;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.healthy_activity_device_list, null);
        deviceListView = getViewByID(view, R.id.lv_dl_device);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.healthy_device_list);
        bleClient = BleClientHolder.getClient(HealthyDeviceListActivity.this);
        devices = new ArrayList<>();
        adapter = new HealthyDeviceAdapter(getPageContext(), devices);
        deviceListView.setAdapter(adapter);
        // Called last, after the adapter is attached, because scan callbacks append to devices and
        // refresh the adapter.
        startScan();
    }

    @Override
    public void initListeners() {
        deviceListView.setOnItemClickListener(this);
    }

    private void startScan() {
        bleClient.scanDevice(new CRPScanCallback() {
            @Override
            public void onScanning(final CRPScanDevice device) {
                //扫描过程回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Exact, case-sensitive name match; a device whose name is null fails
                        // equals and is skipped.
                        if ("C1 plus".equals(device.getDevice().getName())) {
                            devices.add(device);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onScanComplete(final List<CRPScanDevice> scanDeviceList) {
                //扫描完成回调

            }
        }, 10000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stops the scan so no more matches are appended once a device has been chosen.
        bleClient.cancelScan();
        Intent intent = new Intent();
        intent.putExtra("ring_address",devices.get(position).getDevice().getAddress());
        intent.putExtra("ring_name",devices.get(position).getDevice().getName());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        TipUtils.getInstance().dismissProgressDialog();
    }

}
