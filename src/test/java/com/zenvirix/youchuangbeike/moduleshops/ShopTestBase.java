package com.zenvirix.youchuangbeike.moduleshops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The server stand-in on a free port, user 1 signed in, and the waits the shop tests share.
 */
public abstract class ShopTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		UserPrefs.putString(RuntimeEnvironment.getApplication(), "user_id", "1");
		UserPrefs.putString(RuntimeEnvironment.getApplication(), "login_name", "13800000001");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts a screen with the intent the app sends and shows it. */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Runs the main looper until the condition holds (the worker thread's answer is shown). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("not shown in time");
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String string(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	/** The next screen the activity started. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Clicks the child view of a list row (adapters bind their click listeners per row). */
	protected static void clickInRow(AdapterView<?> list, int position, int id) {
		int headers = list.getAdapter() instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
		View row = list.getAdapter().getView(position + headers, null, (ViewGroup) list);
		row.findViewById(id).performClick();
	}

	/** Presses the sure button of the latest confirm dialog. */
	protected static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_sure).performClick();
	}

	/** The first view of the type in the screen, depth first. */
	protected static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Rows shown by the first list of the screen. */
	protected static int rows(Activity activity) {
		android.widget.ListView list = find(activity.getWindow().getDecorView(), android.widget.ListView.class);
		return list == null || list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps a data row of the first list of the screen (after its header rows). */
	protected static void tapRow(Activity activity, int position) {
		android.widget.ListView list = find(activity.getWindow().getDecorView(), android.widget.ListView.class);
		list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
	}

	protected JSONObject row(String table, String field, String value) {
		synchronized (server.db()) {
			return server.db().where(table, field, value).get(0);
		}
	}
}
