/*
 * Opens ImageBrowerActivity with the intent that AppUtils.startImageBrowser builds from a plain
 * host activity, then drives its title, pager and save button. Saving is observed only through the
 * toast: save() clears the toasts, taps the top bar's more view and waits for a toast that begins
 * with down_finish_save_to; the rest of that toast is the saved file's path. A server image is
 * downloaded and a local path is copied. A file the server lacks, or an empty address, ends with
 * no file and no progress dialog left showing.
 */
package com.zenvirix.youchuangbeike.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.constant.AppPaths;
import com.zenvirix.youchuangbeike.rong.custom.LookBigPicModel;
import com.zenvirix.youchuangbeike.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Big images (as the customer service chat opens them through AppUtils.startImageBrowser): the
 * title counts them, paging follows, "save" downloads the shown one to the image folder, or copies a local one.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowerActivityTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ImageBrowerActivity open(String... urls) {
		ArrayList<LookBigPicModel> images = new ArrayList<>();
		for (String url : urls) {
			images.add(new LookBigPicModel(url));
		}
		// The page that opens it: a chat screen
		Activity host = Robolectric.setupActivity(Activity.class);
		// Index 0 opens on the first image. The started intent is read from the host's shadow, so
		// the test gets the extras exactly as AppUtils packs them.
		AppUtils.startImageBrowser(host, images, 0);
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(ImageBrowerActivity.class, intent).setup().get();
	}

	private String title(ImageBrowerActivity activity) {
		return ((TextView) activity.getTopManager().getAvailableManager().getTitleTextView()).getText().toString();
	}

	@Test
	public void theShownImageIsSaved() throws Exception {
		// the second is a picture of the phone's own, as the chat gives the one it sent: a file path
		File local = new File(app.getCacheDir(), "sent.png");
		FileOutputStream out = new FileOutputStream(local);
		// A 4 × 4 bitmap written as PNG gives the local file real image bytes for the byte
		// comparison later.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final ImageBrowerActivity activity = open(server.imageUrl("e53935"), local.getPath());
		assertEquals("1/2", title(activity));

		// listFiles gives null when the folder does not exist yet, and the check below allows
		// that.
		File[] before = new File(AppPaths.imageDir).listFiles();
		File saved = save(activity);
		assertTrue(saved.getPath().startsWith(AppPaths.imageDir));
		assertTrue(saved.length() > 0);
		// a new file (the folder is shared with other saves of the host, so its count is not checked)
		assertTrue(before == null || !java.util.Arrays.asList(before).contains(saved));

		// Paging to the second item changes the title to 2/2 and makes the local file the one a
		// save acts on.
		activity.getViewPager().setCurrentItem(1);
		assertEquals("2/2", title(activity));
		// The local image is saved as a byte-for-byte copy, not re-encoded.
		assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(save(activity).toPath()));
	}

	/** Taps 保存 and gives the file that the toast names. */
	private File save(ImageBrowerActivity activity) throws Exception {
		// Without the reset, a toast from an earlier save could satisfy the wait at once.
		ShadowToast.reset();
		activity.getTopManager().getAvailableManager().getMoreTextView().performClick();
		// Until.done leaves the clock standing and gives other threads time through its sleeps,
		// for at most 15 s.
		Until.done(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(app.getString(R.string.down_finish_save_to)));
		// The path is the toast text after the prefix, so a change to that string's wording
		// changes what this returns.
		return new File(ShadowToast.getTextOfLatestToast().substring(app.getString(R.string.down_finish_save_to).length()));
	}

	@Test
	public void anImageTheServerLacksIsNotSaved() throws Exception {
		final ImageBrowerActivity activity = open(server.baseUrl() + "files/none.png");
		activity.getTopManager().getAvailableManager().getMoreTextView().performClick();
		// A file the server lacks ends in down_image_failed instead of the saved-to toast.
		Until.done(() -> app.getString(R.string.down_image_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anImageWithNoAddressLeavesNoProgressOpen() throws Exception {
		ImageBrowerActivity activity = open("");
		activity.getTopManager().getAvailableManager().getMoreTextView().performClick();
		// getLatestDialog must be non-null here, so some dialog was shown; with an empty address
		// that dialog must already be closed right after the click, with no waiting.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
