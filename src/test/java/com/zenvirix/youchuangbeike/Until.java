/*
 * Polls a condition while driving Robolectric's main looper, either leaving the scheduler's clock
 * where it stands or moving it, so tests can wait on work that other threads post back. Each round
 * idles the looper, checks the condition, then sleeps. The clocked forms also name what was
 * awaited in the failure message. Two setup helpers store a login answer through UserPrefs and
 * open MainActivity on its health tab.
 */
package com.zenvirix.youchuangbeike;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.albetia.hhbaseutils.ModelUtils;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.model.login.LoginModel;
import com.zenvirix.youchuangbeike.ui.MainActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests share (the app's, the watch SDK's and the base library's): waiting for the worker
 * threads, with Robolectric's clock standing or moving, and a logged-in user.
 */
public final class Until {

	/** Runs the main looper, with short sleeps for the worker threads, until the condition holds (at most 15 s). */
	public static void done(Callable<Boolean> condition) throws Exception {
		run(null, condition, null);
	}

	/**
	 * The same, moving Robolectric's clock 10 ms a round (delayed tasks on every looper fall due: the
	 * SDK's worker, the watch's radio, timers); the failure names what did not come.
	 */
	public static void clocked(String what, Callable<Boolean> condition) throws Exception {
		run(Duration.ofMillis(10), condition, what);
	}

	public static void clocked(Callable<Boolean> condition) throws Exception {
		clocked(null, condition);
	}

	/** Waits, with the clock moving, for a toast with this text. */
	public static void toast(String text) throws Exception {
		clocked("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void run(Duration tick, Callable<Boolean> condition, String what) throws Exception {
		// 1500 rounds with a 10 ms sleep each give the 15 s limit; with a tick, the clock also
		// moves up to 1500 × 10 ms = 15 s.
		for (int i = 0; i < 1500; i++) {
			if (tick == null) {
				shadowOf(Looper.getMainLooper()).idle();
			} else {
				shadowOf(Looper.getMainLooper()).idleFor(tick);
			}
			// The condition is checked after the looper has run, so work that is already posted
			// can satisfy it in the first round; an exception from the condition ends the wait.
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError(what == null ? "timed out" : "timed out waiting for " + what);
	}

	/** Logs in the user of the server stand-in (password 123456) the way LoginActivity keeps the answer. */
	public static void loggedIn(Context context, String loginName) {
		// UserApi.login hands back the answer's text, so this call blocks until the server has
		// replied.
		UserPrefs.saveLoginModel(context, ModelUtils.getModel(LoginModel.class, UserApi.login(loginName, "123456", "")));
	}

	/** MainActivity started the way the launcher does, on its health tab (tapped as a user would). */
	public static MainActivity healthTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_healthy).performClick();
		// Idling runs whatever the click posted before the activity is handed back.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
