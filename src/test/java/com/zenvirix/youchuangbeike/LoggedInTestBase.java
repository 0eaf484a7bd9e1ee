/*
 * Base for Robolectric tests that each run against a new StubServer with a user logged in; the
 * server is started before every test and stopped after it. Its static helpers find views depth
 * first and count and tap the data rows of a screen's first list, skipping header and footer rows.
 * They also click a view inside one list row.
 */
package com.zenvirix.youchuangbeike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenvirix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The server stand-in on a free port and user 1 logged in, for the tests that need both (shop,
 * wallet, stores, health, chat, news), and the lists the shop tests tap.
 */
public abstract class LoggedInTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		// Runs after the server has started and before each test, so every test begins with this
		// login.
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000001");
	}

	@After
	public void stopServer() {
		server.stop();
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
		// With header rows the adapter is a HeaderViewListAdapter and the data starts after them.
		// The row is built fresh by the adapter, so its listeners are the ones bound for that
		// position.
		int headers = list.getAdapter() instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
		View row = list.getAdapter().getView(position + headers, null, (ViewGroup) list);
		row.findViewById(id).performClick();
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
		// -1 tells a missing list or adapter apart from an empty list, which gives 0.
		return list == null || list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps a data row of the first list of the screen (after its header rows). */
	protected static void tapRow(Activity activity, int position) {
		android.widget.ListView list = find(activity.getWindow().getDecorView(), android.widget.ListView.class);
		// The header count is added so that position 0 is the first data row.
		list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
	}
}
