/*
 * Health home page that tracks one bound ring and keeps a BLE connection to it. The ring's bound
 * flag, name and address live in UserPrefs under is_bind_ring, ring_name and ring_address and are
 * mirrored in fields; they are written when a bonded phone device named C1 plus is found on start
 * or when the device list returns a choice. Each connect attempt stores its result in the static
 * connection and registers this fragment as listener, which syncs the ring's time once it
 * connects. The bind button switches between unbinding, which clears all three values, and opening
 * the device list.
 */
package com.zenvirix.youchuangbeike.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.ble.BleClientHolder;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.ui.WebViewHelperSettingActivity;
import com.zenvirix.youchuangbeike.ui.healthy.HealthyActivity;
import com.zenvirix.youchuangbeike.ui.healthy.HealthyDeviceListActivity;
import com.zenvirix.youchuangbeike.ui.healthy.HealthyShareHealthyActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * 健康主页
 * 
 */
public class MainHealthyFragment extends HHBaseFragment implements View.OnClickListener,CRPBleConnectionStateListener{

	private TextView scanText;
	private TextView shareHealthyText;
	private LinearLayout ringLayout;
	private TextView bindStateText;

	/**
	 * Static, so it is shared across instances and holds whichever connect() call ran last;
	 * onConnectionStateChange calls syncTime on it.
	 */
	public static CRPBleConnection connection;

	/**
	 * "1" marks a bound ring; any other value makes the bind button show the bind prompt.
	 */
	private String isBindRing;
	private String ringName;
	private String ringAddress;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.fragment_main_healthy, null);
		scanText = (TextView) getViewByID(view,R.id.tv_scan);
		shareHealthyText = (TextView) getViewByID(view,R.id.tv_mh_share_healthy);
		ringLayout = (LinearLayout) getViewByID(view, R.id.ll_mh_ring);
		bindStateText = (TextView) getViewByID(view,R.id.tv_mh_bind_state);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.healthy_my_healthy);
		DefaultTopViewManager topManager = getTopManager().getAvailableManager();
		topManager.getMoreTextView().setText(R.string.healthy_explain);
		topManager.getMoreTextView().setTextColor(Color.WHITE);
		topManager.getMoreLayout().setOnClickListener(this);

		//初始化蓝牙
		BluetoothAdapter.getDefaultAdapter().enable();

		// The saved address, not the flag, decides below whether a ring counts as bound on start.
		isBindRing = UserPrefs.getString(getPageContext(), "is_bind_ring");
		ringAddress = UserPrefs.getString(getPageContext(), "ring_address");
		ringName = UserPrefs.getString(getPageContext(), "ring_name");

		//判断是否已绑定设备
		if(!TextUtils.isEmpty(ringAddress)) {
			//初始化已绑定的设备
			CRPBleDevice bleDevice = BleClientHolder.getClient(getActivity()).getBleDevice
					(ringAddress);
			// Connecting only when not already connected leaves a live connection alone; in that
			// case the static connection keeps its earlier value.
			if(!bleDevice.isConnected()) {
				connection = bleDevice.connect();
				connection.setConnectionStateListener(this);
			}
		}else {
			//获取手机中绑定的蓝牙设备中是否包含戒指设备
			Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
			if(bondedDevices != null) {
				// If several bonded devices carry the name, the last one in the set's iteration
				// order wins.
				for(BluetoothDevice device : bondedDevices) {
					if("C1 plus".equals(device.getName())) {
						isBindRing = "1";
						ringName = device.getName();
						ringAddress = device.getAddress();
					}
				}
				// The address can be non-empty here only if the loop found a match, so prefs are
				// written only on a match.
				if(!TextUtils.isEmpty(ringAddress)) {
					SharedPreferences.Editor editor = UserPrefs.getEditor(getActivity());
					editor.putString("is_bind_ring", isBindRing);
					editor.putString("ring_name", ringName);
					editor.putString("ring_address", ringAddress);
					editor.commit();
					//连接已绑定的设备
					CRPBleDevice bleDevice = BleClientHolder.getClient(getActivity())
							.getBleDevice(ringAddress);
					if(!bleDevice.isConnected()) {
						connection = bleDevice.connect();
						connection.setConnectionStateListener(this);
					}
				}
			}
		}

		// Runs on every path so the bind button text matches isBindRing.
		refreshBindState();
	}

	@Override
	public void initListeners() {
		scanText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getPageContext(), HealthyDeviceListActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		shareHealthyText.setOnClickListener(this);
		bindStateText.setOnClickListener(this);
		ringLayout.setOnClickListener(this);
	}

	/**
	 * 刷新绑定状态
	 */
	private void refreshBindState() {
		if("1".equals(isBindRing)) {
			bindStateText.setText(R.string.healthy_cancel_bind);
		}else {
			bindStateText.setText(R.string.healthy_go_bind);
		}
	}

	/**
	 * 移除该设备的匹对信息
	 * @param device
	 */
	private static void removeBond(BluetoothDevice device) {
		// removeBond is not in the public BluetoothDevice API, so it is looked up by reflection;
		// any exception is swallowed so the caller's unbind steps still run.
		try {
			Method m = device.getClass().getMethod("removeBond", (Class[]) null);
			m.invoke(device, (Object[]) null);
		} catch (Exception e) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 0 is the device list opened from the scan button or the bind button below.
			case 0: //绑定手环界面中选择设备
				// The ring_name and ring_address extras are saved before connecting, so the
				// binding is kept even if the connection does not come up.
				if(data != null) {
					isBindRing = "1";
					ringName = data.getStringExtra("ring_name");
					ringAddress = data.getStringExtra("ring_address");
					//保存值
					UserPrefs.putString(getPageContext(), "ring_name", ringName);
					UserPrefs.putString(getPageContext(), "ring_address", ringAddress);
					UserPrefs.putString(getPageContext(), "is_bind_ring", isBindRing);
					refreshBindState();
					//连接已绑定的设备
					CRPBleDevice bleDevice = BleClientHolder.getClient(getActivity())
							.getBleDevice(ringAddress);
					if(!bleDevice.isConnected()) {
						connection = bleDevice.connect();
						connection.setConnectionStateListener(this);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onConnectionStateChange(int state) {
		// Only state 2 triggers an action, syncing the ring's clock on the connection made last;
		// all other states are ignored.
		switch (state) {
		case 2: //已连接
			connection.syncTime();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mh_share_healthy:
			Intent intent1 = new Intent(getPageContext(), HealthyShareHealthyActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_mh_ring: //数据汇总
			// Three outcomes: no saved ring shows a hint; Bluetooth off opens the system enable
			// prompt and stops; otherwise a disconnected ring is only reconnected, and the data
			// page opens on a later tap once it is connected.
			if(TextUtils.isEmpty(ringAddress)) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.healthy_bind_ring_hint);
			}else {
				if(!BleClientHolder.getClient(getActivity()).isBluetoothEnable()) {
					Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivity(enable);
					return;
				}

				CRPBleDevice bleDevice = BleClientHolder.getClient(getActivity())
							.getBleDevice(ringAddress);
				if(!bleDevice.isConnected()) {
					connection = bleDevice.connect();
					connection.setConnectionStateListener(this);
				}else {
					Intent intent = new Intent(getPageContext(), HealthyActivity.class);
					intent.putExtra("ring_address", ringAddress);
					startActivity(intent);
				}

			}
			break;
		case R.id.tv_mh_bind_state:
			// Unbinding removes the phone's bond with the ring only.
			// Then it drops the ring connection and clears the saved ring info.
			if("1".equals(isBindRing)) {
				//解绑
				if(BluetoothAdapter.checkBluetoothAddress(ringAddress)) {
					removeBond(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ringAddress));
				}
				BleClientHolder.getClient(getPageContext()).getBleDevice(ringAddress).disconnect();
				isBindRing = "0";
				ringAddress = "";
				ringName = "";
				// Fields are reset before refreshBindState so the button switches back to the bind
				// prompt.
				UserPrefs.clearRingInfo(getPageContext());
				refreshBindState();
			}else {
				// Binding needs Bluetooth on; with it off the user is sent to the system prompt
				// and the device list is not opened.
				if(!BleClientHolder.getClient(getActivity()).isBluetoothEnable()) {
					Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivity(enable);
					return;
				}
				
				//跳转到设备列表页面
				Intent intent = new Intent(getPageContext(), HealthyDeviceListActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.hh_ll_top_more:
			// Opens the explanation web page from the top bar's more button, which initValues
			// registered on this listener.
			Intent intent = new Intent(getPageContext(),
					WebViewHelperSettingActivity.class);
			intent.putExtra("title", getString(R.string.healthy_explain));
			intent.putExtra("set_id", "13");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any handler message only hides the progress dialog.
		TipUtils.getInstance().dismissProgressDialog();
	}
}
