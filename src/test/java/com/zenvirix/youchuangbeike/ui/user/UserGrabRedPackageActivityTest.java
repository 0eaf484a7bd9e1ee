/*
 * Drives UserGrabRedPackageActivity against a StubServer that is started in setUp and stopped in
 * tearDown for each test. open waits until the listview_grad_red list has an adapter. row asks
 * that adapter for a freshly bound view, so each call shows the packet's current state. The tests
 * check the button text for each packet state and grab a running packet, which adds its coupons.
 * They also check that an unstarted packet is refused quietly, that a guest is sent to login, and
 * the server's answer codes for repeated or invalid grabs.
 */
package com.zenvirix.youchuangbeike.ui.user;

import static com.zenvirix.youchuangbeike.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserCenterApi;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Grabbing red packets (the home page's module 4): the server stand-in's packets with their
 * countdowns; a running one is grabbed and its coupons become the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGrabRedPackageActivityTest {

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

	private UserGrabRedPackageActivity open() throws Exception {
		final UserGrabRedPackageActivity activity = Robolectric.buildActivity(UserGrabRedPackageActivity.class).setup().get();
		Until.done(() -> activity.findViewById(R.id.listview_grad_red) != null
				&& ((ListView) activity.findViewById(R.id.listview_grad_red)).getAdapter() != null);
		return activity;
	}

	/** The row of the packet at the position, as the list binds it. */
	private static View row(UserGrabRedPackageActivity activity, int position) {
		ListView list = activity.findViewById(R.id.listview_grad_red);
		// Passing null as convertView makes the adapter build and bind a new row on every call, so
		// a later call sees data reloaded since the earlier one.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void aRunningPacketIsGrabbed() throws Exception {
		Until.loggedIn(app, "13800000001");
		final UserGrabRedPackageActivity activity = open();
		assertEquals(app.getString(R.string.grab_immediately), text(row(activity, 0), R.id.tv_grad_red));
		assertEquals(app.getString(R.string.distance_end_time), text(row(activity, 0), R.id.tv_top_text));
		assertEquals(app.getString(R.string.coming_soon), text(row(activity, 1), R.id.tv_grad_red));
		assertEquals(app.getString(R.string.has_finished), text(row(activity, 2), R.id.tv_grad_red));
		// The user's coupon count is taken before the grab, so the check after it can expect
		// exactly two more, one for each row of the popup list.
		int coupons = server.db().where("user_coupons", "user_id", "1").size();

		row(activity, 0).findViewById(R.id.tv_grad_red).performClick();
		Until.done(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(2, ((ListView) popup.getContentView().findViewById(R.id.list_pop)).getAdapter().getCount());
		assertEquals(coupons + 2, server.db().where("user_coupons", "user_id", "1").size());

		// Closing the list reloads the packets: this one is now received.
		popup.dismiss();
		Until.done(() -> app.getString(R.string.received).equals(text(row(activity, 0), R.id.tv_grad_red)));
	}

	@Test
	public void aPacketNotStartedIsNotGrabbedAndAGuestIsSentToLogin() throws Exception {
		Until.loggedIn(app, "13800000001");
		UserGrabRedPackageActivity activity = open();
		row(activity, 1).findViewById(R.id.tv_grad_red).performClick();
		// Idling the main looper runs whatever the click posted, so the missing toast and the
		// empty red_receives table mean no grab was sent, rather than one still pending.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.db().table("red_receives").size());

		// The stored user is cleared after the list has loaded, so the next click on the running
		// packet finds a guest and starts LoginActivity instead of grabbing.
		UserPrefs.clearUser(app);
		row(activity, 0).findViewById(R.id.tv_grad_red).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(UserPrefs.isLogin(app));
	}

	@Test
	public void theServerGivesEachPacketOnceWhileItRuns() throws Exception {
		// The API is called directly, without logging in. With first argument 1, second argument 1
		// answers 100 and then 105 with its message, 2 answers 103 and 3 answers 104. First
		// argument 0 answers 102.
		assertEquals(100, JsonParser.getCode(UserCenterApi.addRedReceive("1", "1")));
		String again = UserCenterApi.addRedReceive("1", "1");
		assertEquals(105, JsonParser.getCode(again));
		assertEquals("您已经领取过该红包", MessageUtils.getMessage(again));
		assertEquals(103, JsonParser.getCode(UserCenterApi.addRedReceive("1", "2")));
		assertEquals(104, JsonParser.getCode(UserCenterApi.addRedReceive("1", "3")));
		assertEquals(102, JsonParser.getCode(UserCenterApi.addRedReceive("0", "1")));
	}
}
