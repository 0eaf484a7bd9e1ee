/*
 * Tests the staff's store screen for a user who runs store 1 and manages store 2. Selecting a
 * store in the horizontal list decides which entries are shown and which store id the started
 * screens receive. Manage mode lets only the user's own store be deleted. Scanning goes through
 * CaptureActivity, driven here by creating its preview surface and feeding one camera frame with a
 * QR code. The merchants and sign_records tables are then checked for the deletion and the
 * sign-in.
 */
package com.zenvirix.youchuangbeike.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.hhbaseutils.DateUtils;
import com.zenvirix.stub.camera.CameraFrames;
import com.zenvirix.utils.qrcode.CaptureActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.view.HorizontalListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The staff's store screen (from the manager home): the stores the user runs or manages, their
 * entries, deleting one's own store in manage mode, and signing a member in by scanning the
 * member's QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreUserStoreTest extends LoggedInTestBase {

	/**
	 * The store screen, opened anew before every test with the first store selected.
	 */
	private StoreUserStoreActivity stores;

	@Before
	public void setUp() throws Exception {
		stores = Screens.open(StoreUserStoreActivity.class);
	}

	/** The view of the n-th store in the horizontal list. */
	private View store(int n) {
		HorizontalListView list = stores.findViewById(R.id.hlv_sus);
		// The list's first child is the group that holds one view per store, in adapter order.
		return ((ViewGroup) list.getChildAt(0)).getChildAt(n);
	}

	private int storeCount() {
		// The count comes from the adapter, so it reflects the data even before views are laid
		// out.
		return ((HorizontalListView) stores.findViewById(R.id.hlv_sus)).getAdapter().getCount();
	}

	private View manage() {
		return stores.findViewById(R.id.hh_ll_top_more);
	}

	@Test
	public void theUserSwitchesBetweenTheStoresTheyRunOrManage() throws Exception {
		assertEquals(2, storeCount());
		// The first store is selected on opening, and nobody has signed in there today.
		assertEquals("今日签到：0人", Screens.text(stores, R.id.tv_sus_sign_in_num));
		// the user runs store 1 (its authorizations are theirs) and manages store 2
		assertEquals(View.VISIBLE, stores.findViewById(R.id.tv_sus_manager_authorization).getVisibility());
		// The manage entry shows while the user has at least one store of their own.
		assertEquals(View.VISIBLE, manage().getVisibility());

		store(1).performClick();
		// The user only manages store 2, so its authorization entry is hidden, but it keeps its
		// place in the layout.
		assertEquals(View.INVISIBLE, stores.findViewById(R.id.tv_sus_manager_authorization).getVisibility());
		stores.findViewById(R.id.tv_sus_activity_manager).performClick();
		Intent activities = Screens.started(stores, StoreActivityListActivity.class);
		assertEquals("2", activities.getStringExtra("merchant_id"));
		// Because the user does not run store 2, is_boss "0" goes to the activity list.
		assertEquals("0", activities.getStringExtra("is_boss"));
		stores.findViewById(R.id.tv_sus_member_manager).performClick();
		assertEquals("2", Screens.started(stores, StoreMemberManagerActivity.class).getStringExtra("merchant_id"));
		stores.findViewById(R.id.tv_sus_diary).performClick();
		assertEquals("2", Screens.started(stores, StoreDiaryListActivity.class).getStringExtra("merchant_id"));

		store(0).performClick();
		stores.findViewById(R.id.tv_sus_manager_authorization).performClick();
		// Switching back to the user's own store brings back its authorization entry, which is
		// opened for store "1".
		assertEquals("1", Screens.started(stores, StoreAuthorizationListActivity.class).getStringExtra("merchant_id"));
	}

	@Test
	public void inManageModeOnlyTheUsersOwnStoreIsDeleted() throws Exception {
		manage().performClick();
		// In manage mode the top button offers to cancel.
		assertEquals("取消", Screens.text(stores, R.id.hh_tv_top_more));
		store(1).performClick();
		// The managed store cannot be deleted, so clicking it opens no confirmation at all.
		assertNull(ShadowDialog.getLatestDialog());

		store(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		// The store list reloads after the deletion and keeps only the managed store.
		Until.done(() -> storeCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.db().where("merchants", "merchant_id", "1").isEmpty());
		// no store of the user's own is left: no manage mode
		assertEquals(View.INVISIBLE, manage().getVisibility());
	}

	@Test
	public void aScannedMemberIsSignedInOnceADay() throws Exception {
		stores.findViewById(R.id.tv_sus_scan).performClick();
		Intent scan = Screens.started(stores, CaptureActivity.class);
		// The scanner is started for the selected store, store 1.
		assertEquals("1", scan.getStringExtra("merchant_id"));

		CaptureActivity capture = scanner(scan);
		// One 640 by 480 frame holding a QR code of user id "2" is enough for a scan.
		frame(capture, CameraFrames.qrCode("2", 640, 480));
		Until.done(capture::isFinishing);
		assertEquals("李静签到成功", ShadowToast.getTextOfLatestToast());
		// The newest sign-in record is the last one in the table.
		JSONObject sign = server.db().table("sign_records").get(server.db().table("sign_records").size() - 1);
		assertEquals("2", sign.optString("user_id"));
		// The sign time starts with today's date.
		assertTrue(sign.optString("sign_time").startsWith(DateUtils.getCurrentDate("yyyy-MM-dd")));

		CaptureActivity again = scanner(scan);
		frame(again, CameraFrames.qrCode("2", 640, 480));
		// A second scan on the same day is refused, and the scanner stays open for another code.
		Until.done(() -> "该会员今日已签到".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	/** Starts the scan screen and lets its preview surface appear. */
	private static CaptureActivity scanner(Intent intent) {
		// setup runs the activity up to resumed, but no preview surface exists yet.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		SurfaceView preview = capture.findViewById(R.id.sv_capture_preview);
		// Robolectric's fake holder never creates a surface on its own, so every registered
		// callback is told about it directly.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		return capture;
	}

	/** The camera hands the scan screen one preview frame. */
	private static void frame(CaptureActivity capture, byte[] frame) {
		// The activity's private camera field is read by reflection.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		// The frame is handed to the preview callback that is registered on the shadow camera, as
		// a real preview would deliver it.
		shadowOf(camera).invokePreviewCallback(frame);
	}
}
