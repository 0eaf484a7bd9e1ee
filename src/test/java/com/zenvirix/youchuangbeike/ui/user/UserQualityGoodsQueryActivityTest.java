/*
 * Tests UserQualityGoodsQueryActivity, which looks up a goods number in the StubServer's records
 * and shows either the ll_uqgq_yes or the ll_uqgq_no panel. A number comes in one of two ways.
 * type sets the field's text and sends it an Enter key-up. The scan button starts CaptureActivity
 * for a result. show and frame drive that capture screen by hand: they fire the preview surface
 * callbacks and then push single frames through the shadow camera. The test hands the capture's
 * result intent back to the query activity with receiveResult.
 */
package com.zenvirix.youchuangbeike.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.stub.camera.CameraFrames;
import com.zenvirix.stub.server.StubServer;
import com.zenvirix.utils.qrcode.CaptureActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The quality query (the home page's module 5): a goods number typed or scanned from its QR code is
 * checked against the server stand-in's records.
 */
@RunWith(RobolectricTestRunner.class)
public class UserQualityGoodsQueryActivityTest {

	private StubServer server;
	private Activity query;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		query = Robolectric.setupActivity(UserQualityGoodsQueryActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void type(String text) {
		EditText edit = query.findViewById(R.id.et_uqgq_search);
		edit.setText(text);
		// No key-down comes before this event, so the field must act on the Enter key-up alone for
		// these tests to pass.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private boolean shown(int id) {
		return query.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void aRecordedNumberShowsTheGoods() throws Exception {
		type("YC20240001");
		Until.done(() -> shown(R.id.ll_uqgq_yes));
		assertEquals("智能健康手环 C1 plus", ((TextView) query.findViewById(R.id.tv_uqgq_name)).getText().toString());
		assertFalse(shown(R.id.ll_uqgq_no));

		// Editing the number hides the answer of the last one.
		((EditText) query.findViewById(R.id.et_uqgq_search)).append("9");
		// This is checked straight after append, with no wait, so the field's change handling must
		// hide the panel synchronously.
		assertFalse(shown(R.id.ll_uqgq_yes));
	}

	@Test
	public void anUnknownNumberShowsNoResultAndAnEmptyOneIsNotSent() throws Exception {
		type("YC00000000");
		Until.done(() -> shown(R.id.ll_uqgq_no));
		assertFalse(shown(R.id.ll_uqgq_yes));

		// Two spaces count as empty. Nothing is waited for here, so the prompt toast must already
		// be showing when the key event returns.
		type("  ");
		assertEquals(query.getString(R.string.input_search_key_words), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScannedCodeIsQueried() throws Exception {
		query.findViewById(R.id.tv_uqgq_scan).performClick();
		Intent scan = shadowOf(query).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertTrue(scan.getBooleanExtra("is_check_quality", false));

		CaptureActivity capture = show(scan).get();
		// A frame with no code in it: the screen keeps scanning.
		frame(capture, CameraFrames.blank(640, 480));
		// Sleeping and then idling gives any background decoding time to post its result. If the
		// blank frame had been read as a code, the activity would be finishing by now.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(capture.isFinishing());
		frame(capture, CameraFrames.qrCode("YC20240002", 640, 480));
		Until.done(capture::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// The capture's own result intent is replayed, so the query activity receives the real
		// scan output rather than a hand-built intent.
		shadowOf(query).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		Until.done(() -> shown(R.id.ll_uqgq_yes));
		assertEquals("有机绿茶礼盒", ((TextView) query.findViewById(R.id.tv_uqgq_name)).getText().toString());
	}

	/** Starts the scan screen and lets its preview surface appear. */
	static ActivityController<CaptureActivity> show(Intent intent) {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
		SurfaceView preview = controller.get().findViewById(R.id.sv_capture_preview);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric gives the SurfaceView a fake holder, so every callback registered on it is
		// called with surfaceCreated by hand. Without this, surfaceCreated would never reach the
		// capture screen.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return controller;
	}

	/** The camera hands the screen one preview frame. */
	static void frame(CaptureActivity capture, byte[] frame) {
		// The camera is read by reflection from the private field named camera, so renaming that
		// field in CaptureActivity breaks this helper.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(frame);
	}

	@Test
	public void aPictureWithoutItsSizeInTheNameStillShowsTheGoods() throws Exception {
		Screens.row(server, "quality_goods", "goods_no", "YC20240001").put("img", "1e88e5");
		type("YC20240001");
		Until.done(() -> shown(R.id.ll_uqgq_yes));
		assertEquals("智能健康手环 C1 plus", ((TextView) query.findViewById(R.id.tv_uqgq_name)).getText().toString());
	}

	@Test
	public void theScanGoesOnAfterThePhonePausesIt() throws Exception {
		query.findViewById(R.id.tv_uqgq_scan).performClick();
		Intent scan = shadowOf(query).getNextStartedActivityForResult().intent;
		ActivityController<CaptureActivity> controller = show(scan);
		// Paused and resumed with its preview surface kept (the screen turned off and on).
		controller.pause().resume();
		frame(controller.get(), CameraFrames.qrCode("YC20240002", 640, 480));
		Until.done(controller.get()::isFinishing);
		assertEquals("YC20240002", shadowOf(controller.get()).getResultIntent().getStringExtra("result"));
	}
}
