package com.zenvirix.youchuangbeike.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Big images (as the customer service chat opens them through AppUtils.startImageBrowser): the
 * title counts them, paging follows, "save" downloads the shown one to the image folder.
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
		AppUtils.startImageBrowser(host, images, 0);
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(ImageBrowerActivity.class, intent).setup().get();
	}

	private String title(ImageBrowerActivity activity) {
		return ((TextView) activity.getTopManager().getAvailableManager().getTitleTextView()).getText().toString();
	}

	@Test
	public void theShownImageIsSaved() throws Exception {
		final ImageBrowerActivity activity = open(server.imageUrl("e53935"), server.imageUrl("1e88e5"));
		assertEquals("1/2", title(activity));
		activity.getViewPager().setCurrentItem(1);
		assertEquals("2/2", title(activity));

		File[] before = new File(AppPaths.imageDir).listFiles();
		activity.getTopManager().getAvailableManager().getMoreTextView().performClick();
		Until.done(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(app.getString(R.string.down_finish_save_to)));
		File saved = new File(ShadowToast.getTextOfLatestToast().substring(app.getString(R.string.down_finish_save_to).length()));
		assertTrue(saved.getPath().startsWith(AppPaths.imageDir));
		assertTrue(saved.length() > 0);
		// a new file (the folder is shared with other saves of the host, so its count is not checked)
		assertTrue(before == null || !java.util.Arrays.asList(before).contains(saved));
	}

	@Test
	public void anImageTheServerLacksIsNotSaved() throws Exception {
		final ImageBrowerActivity activity = open(server.baseUrl() + "files/none.png");
		activity.getTopManager().getAvailableManager().getMoreTextView().performClick();
		Until.done(() -> app.getString(R.string.down_image_failed).equals(ShadowToast.getTextOfLatestToast()));
	}
}
