/*
 * Exercises the forced-offline path. setUp stores a client id and connects the IM through
 * AlbetiaApplication; then RongIMClient.connectElsewhere reports a sign-in on another device.
 * signedInElsewhere first checks that no connect error was recorded, then fires the event for user
 * 1 and builds the OnlyOneLoginActivity the application started. The confirm button and back must
 * both start LoginActivity with CLEAR_TASK and NEW_TASK set and finish the activity. An event
 * naming another user must change nothing.
 */
package com.zenvirix.youchuangbeike.rong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.base.AlbetiaApplication;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;

/**
 * Logged in elsewhere: the IM puts this device offline, the application opens OnlyOneLoginActivity,
 * which logs out (reporting the client id first) and goes back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlyOneLoginTest extends LoggedInTestBase {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Saved before connecting, so the logout can report this exact id; it is checked later in
		// client_ids.
		UserPrefs.putString(app, "clientid", "cid-of-this-phone");
		AlbetiaApplication.connectRongIM(app);
	}

	private OnlyOneLoginActivity signedInElsewhere() {
		// rong_error must still be empty, so the screen started below comes from the elsewhere
		// event and not from a failed connect.
		assertEquals("", UserPrefs.getString(app, "rong_error"));
		RongIMClient.connectElsewhere("1");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(OnlyOneLoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OnlyOneLoginActivity.class, intent).setup().get();
	}

	private static void assertGoesToLogin(Intent intent) {
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// The mask ignores any other flags on the intent. Both bits must be set so the new login
		// screen replaces the whole task.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
				intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Test
	public void theUserIsLoggedOutAndSentToLogin() throws Exception {
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1,
				new android.app.Notification.Builder(app).setSmallIcon(R.mipmap.logo).build());
		OnlyOneLoginActivity activity = signedInElsewhere();
		assertFalse(UserPrefs.isLogin(app));
		assertNull(RongIMClient.getInstance().getCurrentUserId());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		// The client id report is asynchronous, so the test waits for its row before reading it.
		Until.done(() -> !server.db().where("client_ids", "user_id", "1").isEmpty());
		assertEquals("cid-of-this-phone", server.db().where("client_ids", "user_id", "1").get(0).getString("client_id"));

		activity.findViewById(R.id.tv_only_one_login_sure).performClick();
		assertGoesToLogin(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAlsoGoesToLogin() throws Exception {
		OnlyOneLoginActivity activity = signedInElsewhere();
		// onKeyDown must return true, which consumes back instead of returning to the logged-out
		// user's screens.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertGoesToLogin(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anotherUserSigningInLeavesThisOneOnline() throws Exception {
		// The event names user 2 while user 1 is connected, so no screen starts and the current
		// user stays "1".
		RongIMClient.connectElsewhere("2");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("1", RongIMClient.getInstance().getCurrentUserId());
	}
}
