package com.zenvirix.youchuangbeike.ui.income;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.albetia.hhbaseutils.ModelUtils;
import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.model.login.LoginModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the income, cooperation, give center and clock-in tests share: signing in the way the login
 * screen does, opening a screen with the intent the app sends, and waiting for the worker threads.
 */
public final class Screens {
	private Screens() {
	}

	/** Signs in through UserApi.login and stores the answer as LoginActivity does (password 123456). */
	public static void login(Context context, String loginName) throws Exception {
		String json = UserApi.login(loginName, "123456", "client");
		UserPrefs.saveLoginModel(context, ModelUtils.getModel(LoginModel.class, json));
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper (moving its clock 10 ms a round) until the condition holds. */
	public static void until(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for a toast with this text. */
	public static void toast(String text) throws Exception {
		until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the sure button of the latest DialogUtils.showDialog dialog. */
	public static void sure() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_sure).performClick();
	}

	public static String dialogText() {
		return ((android.widget.TextView) ShadowDialog.getLatestDialog()
				.findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_msg)).getText().toString();
	}

	/** The next screen the activity started (with or without a result): both of Robolectric's queues move on. */
	public static ShadowActivity.IntentForResult next(Activity activity) {
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Waits until the activity has started another screen, and gives it. */
	public static ShadowActivity.IntentForResult awaitNext(Activity activity) throws Exception {
		until("a started screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return next(activity);
	}

	/** The text of a TextView, or null while the screen's content is not shown yet. */
	public static String text(Activity activity, int id) {
		android.widget.TextView view = activity.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	/** A row of a table of the server stand-in whose field has the value. */
	public static JSONObject row(StubServer server, String table, String field, String value) {
		synchronized (server.db()) {
			return server.db().where(table, field, value).get(0);
		}
	}
}
