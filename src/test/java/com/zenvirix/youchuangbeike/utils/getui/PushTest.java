/*
 * Exercises the app's GetuiIntentService through the PushManager in stubs. Robolectric records the
 * startService intents that PushManager sends instead of running them. runStartedService drains
 * that queue as Android would: it builds each service and gives it one start command, and it fails
 * if anything other than GetuiIntentService was started. The tests check that the client id is
 * always stored in UserPrefs but is sent to the StubServer only when a user is logged in. They
 * also check that a type 0 message with an info_url becomes a notification, while an empty type or
 * a non-JSON body does not, and that every message still gets a feedback receipt.
 */
package com.zenvirix.youchuangbeike.utils.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push: the client id that the push gives the app's GetuiIntentService (registered by the
 * application) is kept and reported for the logged-in user; a transmitted message is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private StubServer server;
	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the services the push started, as Android would. */
	private void runStartedService() {
		// getNextStartedService removes each intent it returns, so the loop stops when the queue
		// is empty, and a later call sees only the services started since.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			assertEquals(GetuiIntentService.class.getName(), intent.getComponent().getClassName());
			Robolectric.buildService(GetuiIntentService.class, intent).create().startCommand(0, 1);
		}
	}

	@Test
	public void theClientIdIsKeptAndReportedForTheLoggedInUser() throws Exception {
		Until.loggedIn(app, "13800000001");
		// The client id intent was queued before the test began, so running the queue here is what
		// delivers the id to the service.
		runStartedService();
		String clientId = PushManager.getInstance().getClientid(app);
		assertEquals(clientId, UserPrefs.getClientId(app));
		Until.done(() -> !server.db().where("client_ids", "user_id", "1").isEmpty());
		assertEquals(clientId, server.db().where("client_ids", "user_id", "1").get(0).getString("client_id"));
	}

	@Test
	public void aLoggedOutClientIdIsOnlyKept() throws Exception {
		runStartedService();
		assertEquals(PushManager.getInstance().getClientid(app), UserPrefs.getString(app, "clientid"));
		// The pause gives a report time to reach the server, had one been sent; the table must
		// still be empty after it.
		Thread.sleep(200);
		assertTrue(server.db().table("client_ids").isEmpty());
	}

	@Test
	public void aTransmittedWebPageIsNotifiedAndOthersAreNot() throws Exception {
		runStartedService();
		int feedbacks = PushManager.getInstance().getFeedbacks().size();
		PushManager.getInstance().sendTransmission(app,
				"{\"type\":\"0\",\"title\":\"新品上架\",\"content\":\"智能手环限时优惠\",\"info_url\":\"http://127.0.0.1/news/1\"}");
		runStartedService();
		assertEquals(1, shadowOf(notifications).size());
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals("新品上架", notification.extras.getString(Notification.EXTRA_TITLE));
		Intent page = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(WebViewHelperActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/news/1", page.getStringExtra("url"));
		assertEquals("智能手环限时优惠", page.getStringExtra("title"));
		// The receipt at the old count belongs to this message, and its action id is checked as
		// 90001.
		assertTrue(PushManager.getInstance().getFeedbacks().get(feedbacks).endsWith("/90001"));

		notifications.cancelAll();
		PushManager.getInstance().sendTransmission(app, "{\"type\":\"\",\"title\":\"空\"}");
		runStartedService();
		PushManager.getInstance().sendTransmission(app, "不是JSON");
		runStartedService();
		assertEquals(0, shadowOf(notifications).size());
		// Three messages give three receipts, so even the two that are not shown send feedback.
		assertEquals(3, PushManager.getInstance().getFeedbacks().size() - feedbacks);
	}
}
