/*
 * Opens WebViewHelperSettingActivity with a title and a set_id, then waits on its load state. A
 * known id must load an address under the server's base url, and the test fetches that page to
 * check its text. An unknown id must end FAILED with no web view in the layout.
 */
package com.zenvirix.youchuangbeike.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * A setting page in the web view (the health tab opens set_id 13): its address comes from the
 * server stand-in, encoded, and the page it names is served there.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewHelperSettingActivityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private WebViewHelperSettingActivity open(String setId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewHelperSettingActivity.class);
		intent.putExtra("title", "健康说明");
		intent.putExtra("set_id", setId);
		return Robolectric.buildActivity(WebViewHelperSettingActivity.class, intent).setup().get();
	}

	@Test
	public void theSettingPageIsShown() throws Exception {
		// The load is asynchronous because the address must first come from the server, hence the
		// wait for SUCCESS.
		final WebViewHelperSettingActivity activity = open("13");
		Until.done(() -> activity.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		WebView webView = activity.findViewById(R.id.wv_helper);
		String url = shadowOf(webView).getLastLoadedUrl();
		// The url is the failure message, so a mismatch shows what was loaded; the prefix shows
		// the returned address was decoded to a page on this server.
		assertTrue(url, url.startsWith(server.baseUrl()));
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes Scanner return the whole response as one token.
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("仅供参考"));
		}
	}

	@Test
	public void anUnknownSettingFails() throws Exception {
		final WebViewHelperSettingActivity activity = open("999");
		Until.done(() -> activity.getLoadViewManager().getLoadState() == HHLoadState.FAILED);
		// FAILED leaves no web view in the layout.
		assertEquals(null, activity.findViewById(R.id.wv_helper));
	}
}
