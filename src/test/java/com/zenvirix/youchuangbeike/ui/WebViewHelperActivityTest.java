/*
 * Opens WebViewHelperActivity with a title and either a helper_id, whose page address the server
 * supplies, or a url extra that is loaded directly. For the helper case, the test fetches the
 * loaded url over HTTP and checks the page text. An unknown helper_id must end in the FAILED state
 * with no web view in the layout.
 */
package com.zenvirix.youchuangbeike.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * A help page in the web view: by its helper_id (the registration agreement is 2), its address
 * asked of the server stand-in; or by a url handed over.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewHelperActivityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private WebViewHelperActivity open(String extra, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewHelperActivity.class);
		intent.putExtra("title", "用户注册协议");
		intent.putExtra(extra, value);
		// setup() runs the lifecycle through resume, so a handed url is already loaded when this
		// returns.
		return Robolectric.buildActivity(WebViewHelperActivity.class, intent).setup().get();
	}

	@Test
	public void theHelpPageIsShown() throws Exception {
		final WebViewHelperActivity activity = open("helper_id", "2");
		Until.done(() -> activity.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		String url = shadowOf((WebView) activity.findViewById(R.id.wv_helper)).getLastLoadedUrl();
		// The \A delimiter makes Scanner return the whole stream as one token, so contains
		// searches the full page.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("请仔细阅读本协议"));
		}
	}

	@Test
	public void aUrlHandedOverIsShownAtOnceAndAnUnknownHelpFails() throws Exception {
		WebViewHelperActivity direct = open("url", "http://127.0.0.1/files/page.html");
		// The shadow WebView only records the url, so this address is never fetched and the state
		// is SUCCESS without waiting.
		assertEquals(HHLoadState.SUCCESS, direct.getLoadViewManager().getLoadState());
		assertEquals("http://127.0.0.1/files/page.html", shadowOf((WebView) direct.findViewById(R.id.wv_helper)).getLastLoadedUrl());

		final WebViewHelperActivity unknown = open("helper_id", "99");
		Until.done(() -> unknown.getLoadViewManager().getLoadState() == HHLoadState.FAILED);
		// When loading fails the web view is absent from the layout, so findViewById returns null.
		assertNull(unknown.findViewById(R.id.wv_helper));
	}
}
