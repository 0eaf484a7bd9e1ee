/*
 * Runs VersionChecker's singleton against the StubServer from a bare Activity. publish adds a
 * category 1 row to the versions table. dialog finds the update dialog by scanning the window
 * manager's views for one that holds tv_update_content. The tests cover four cases: no newer
 * version gives a toast and no dialog, and an optional update is downloaded and then refused. A
 * mandatory update's cancel finishes the activity, and an unreachable server gives a network
 * error.
 */
package com.zenvirix.youchuangbeike.utils.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.constant.AppPaths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;

/**
 * The version check against the server stand-in: the newest version of category 1 is compared with
 * the installed versionCode (1); a newer one shows the update dialog and its file is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {

	private StubServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		activity = Robolectric.setupActivity(Activity.class);
		// The checker is a singleton that outlives each test, so its updating flag is reset here;
		// otherwise a flag left set by an earlier test would carry over.
		VersionChecker.getInstance().setUpdating(false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void publish(String versionNum, String mustUpdate) throws Exception {
		server.db().table("versions").add(new JSONObject().put("category", "1").put("version_num", versionNum)
				.put("version_name", "1.1").put("update_content", "修复了一些问题").put("update_time", "2024-06-01")
				.put("is_must_update", mustUpdate).put("file", "YouchuangBeike-1.1.apk").put("file_text", "1.1"));
	}

	/** The update dialog, when shown. */
	private View dialog() {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (view.findViewById(R.id.tv_update_content) != null) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void theInstalledVersionIsTheLatest() throws Exception {
		VersionChecker.getInstance().checkVersion(activity, true);
		Until.done(() -> activity.getString(R.string.new_last_version).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(dialog());
	}

	@Test
	public void aNewerVersionIsOfferedAndItsFileDownloaded() throws Exception {
		// Version number 2 is above the installed versionCode 1, so an update is offered;
		// is_must_update 0 makes it optional, unlike the 1 used for the mandatory case.
		publish("2", "0");
		VersionChecker.getInstance().checkVersion(activity, false);
		Until.done(() -> dialog() != null);
		View dialog = dialog();
		assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());

		// Any earlier APK is deleted first, so the later check that the file is gone shows this
		// download's file was removed.
		new File(AppPaths.apkPath).delete();
		dialog.findViewById(R.id.tv_update_sure).performClick();
		assertNull(dialog());
		// The updating flag is already true straight after the click; below it is polled until the
		// failed download clears it.
		assertTrue(VersionChecker.getInstance().isUpdating());
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification with id 10000 must be posted at once; after the failure no notifications
		// may remain.
		assertNotNull(shadowOf(notifications).getNotification(10000));

		// The stand-in's file is no APK signed like the installed app: it is refused and deleted.
		Until.done(() -> !VersionChecker.getInstance().isUpdating());
		assertEquals(activity.getString(R.string.version_download_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(AppPaths.apkPath).exists());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void cancellingAMandatoryUpdateClosesThePage() throws Exception {
		publish("2", "1");
		VersionChecker.getInstance().checkVersion(activity, false);
		Until.done(() -> dialog() != null);
		dialog().findViewById(R.id.tv_update_cancel).performClick();
		assertTrue(activity.isFinishing());
		// Cancelling a mandatory update must not start a download.
		assertFalse(VersionChecker.getInstance().isUpdating());
	}

	@Test
	public void noServerAnswerIsANetworkError() throws Exception {
		// The server is stopped before the check, so the request fails and must show the net_error
		// toast.
		server.stop();
		VersionChecker.getInstance().checkVersion(activity, true);
		Until.done(() -> activity.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		// A new server is started so that tearDown has one to stop.
		server = StubServer.start(0);
	}
}
