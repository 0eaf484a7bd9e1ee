/*
 * Checks binding, opening and unbinding a watch from MainActivity's health tab, with a StubWatch
 * advertising at a fixed address and the Bluetooth adapter switched on. The test reaches the
 * device list through the tab and relays the picked device back to MainActivity by hand. It then
 * checks both UserPrefs and the link held by BleClientHolder, which outlives each test and is
 * therefore closed in tearDown. Two tests start from prefs that already mark the watch as bound.
 * They check that the tab connects on its own and that unbinding leaves the phone's other bonded
 * devices alone.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.ble.BleClientHolder;
import com.zenvirix.stub.watch.StubWatch;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.ui.MainActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.Collections;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding the watch from MainActivity's health tab: scan (the bind button or 扫描设备), list, pick, connect; the tab's ring
 * opens my health; unbind.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthyBindTest extends LoggedInTestBase {

	/**
	 * The address the StubWatch advertises; the device row, the ring_address pref and the intent
	 * to my health must all carry it.
	 */
	private static final String ADDRESS = "C1:00:00:00:00:0A";

	private Application app;
	private StubWatch watch;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Scanning and connecting need the adapter enabled.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		watch = new StubWatch(ADDRESS);
		watch.advertise();
	}

	@After
	public void tearDown() throws Exception {
		// Disconnects only when a test left the link open, then waits until it is closed.
		if (BleClientHolder.getClient(app).getBleDevice(ADDRESS).isConnected()) {
			BleClientHolder.getClient(app).getBleDevice(ADDRESS).disconnect();
			// the SDK's link outlives the test: the next test starts from a closed one
			Until.clocked("disconnected", () -> !BleClientHolder.getClient(app).getBleDevice(ADDRESS).isConnected());
		}
	}

	@Test
	public void aWatchIsBoundOpenedAndUnbound() throws Exception {
		MainActivity main = Until.healthTab();
		TextView bindState = main.findViewById(R.id.tv_mh_bind_state);
		assertEquals("去绑定", bindState.getText().toString());
		// Before binding, the ring opens nothing and only toasts.
		main.findViewById(R.id.ll_mh_ring).performClick();
		assertEquals("请先绑定手环", ShadowToast.getTextOfLatestToast());

		bindState.performClick();
		// The bind label starts the device list for a result; reading that start here consumes it,
		// so the next start read is the scan button's.
		assertEquals(HealthyDeviceListActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		main.findViewById(R.id.tv_scan).performClick(); // 扫描设备 opens the same list, asking for the pick
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(HealthyDeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The started list is built by hand from the captured intent, since nothing launches it on
		// its own.
		HealthyDeviceListActivity list = Robolectric.buildActivity(HealthyDeviceListActivity.class, pick.intent).setup().get();
		ListView devices = list.findViewById(R.id.lv_dl_device);
		// Waits for exactly one scanned device, which is the advertising watch.
		Until.done(() -> devices.getAdapter().getCount() == 1);
		assertEquals(ADDRESS, ((TextView) devices.getAdapter().getView(0, null, devices).findViewById(R.id.tv_hihd_address)).getText().toString());
		// Picking row 0 sets the result and finishes the list, and the result code and intent are
		// relayed to MainActivity on the next line.
		devices.performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		shadowOf(main).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		// Receiving the pick switches the label to unbind and stores the address.
		assertEquals("解除绑定", bindState.getText().toString());
		assertEquals(ADDRESS, UserPrefs.getString(app, "ring_address"));
		// Being connected is not enough: the watch's clock must also have been set, showing that
		// the app wrote to it after connecting.
		Until.clocked("connected", () -> BleClientHolder.getClient(app).getBleDevice(ADDRESS).isConnected() && watch.getClockSeconds() > 0);

		main.findViewById(R.id.ll_mh_ring).performClick();
		// With a watch bound, the ring starts HealthyActivity with the address as an extra.
		Intent mine = shadowOf(main).getNextStartedActivity();
		assertEquals(HealthyActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals(ADDRESS, mine.getStringExtra("ring_address"));

		// Clicking the same label now unbinds: the label resets, is_bind_ring is stored as "0" and
		// the link is dropped.
		bindState.performClick();
		assertEquals("去绑定", bindState.getText().toString());
		assertEquals("0", UserPrefs.getString(app, "is_bind_ring"));
		Until.clocked("disconnected", () -> !BleClientHolder.getClient(app).getBleDevice(ADDRESS).isConnected());
	}

	@Test
	public void aBoundWatchIsConnectedWhenTheTabOpens() throws Exception {
		// These two prefs mark the watch as bound before the tab opens, so the tab has to connect
		// by itself.
		UserPrefs.putString(app, "is_bind_ring", "1");
		UserPrefs.putString(app, "ring_address", ADDRESS);
		MainActivity main = Until.healthTab();
		assertEquals("解除绑定", ((TextView) main.findViewById(R.id.tv_mh_bind_state)).getText().toString());
		Until.clocked("connected", () -> BleClientHolder.getClient(app).getBleDevice(ADDRESS).isConnected());
	}

	@Test
	public void unbindingKeepsThePhonesOtherPairings() throws Exception {
		// A headset is bonded to the phone before the test starts, and unbinding the watch must
		// leave its bond state at BOND_BONDED.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice headset = adapter.getRemoteDevice("00:1A:7D:DA:71:13");
		shadowOf(headset).setCreatedBond(true);
		shadowOf(headset).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(headset)));
		UserPrefs.putString(app, "is_bind_ring", "1");
		UserPrefs.putString(app, "ring_address", ADDRESS);
		MainActivity main = Until.healthTab();
		Until.clocked("connected", () -> BleClientHolder.getClient(app).getBleDevice(ADDRESS).isConnected());

		main.findViewById(R.id.tv_mh_bind_state).performClick();
		assertEquals("0", UserPrefs.getString(app, "is_bind_ring"));
		assertEquals(BluetoothDevice.BOND_BONDED, headset.getBondState());
		Until.clocked("disconnected", () -> !BleClientHolder.getClient(app).getBleDevice(ADDRESS).isConnected());
	}
}
