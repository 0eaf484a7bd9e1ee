/*
 * Walks the give center list against StubServer. The first row's sign-up button sends a logged-out
 * user to LoginActivity, and signs the same user up once logged in, after which the row's label
 * changes. The history screen is opened from the intent the list started, and the test only checks
 * that it loads at least one row. Rows are read through the adapter at the header count, because
 * header views take the first positions.
 */
package com.zenvirix.youchuangbeike.ui.givecenter;

import static com.zenvirix.youchuangbeike.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsInfoActivity;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The give center: the list with its countdowns, signing up, and the history.
 */
@RunWith(RobolectricTestRunner.class)
public class GiveCenterJobsTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Both give screens show their rows in the base library's shared list view.
	 */
	private static ListView list(android.app.Activity activity) {
		return activity.findViewById(com.albetia.hhbaseutils.R.id.hh_lv_base);
	}

	@Test
	public void anOpenPeriodIsSignedUpForOnce() throws Exception {
		GiveCenterListActivity give = open(GiveCenterListActivity.class, new Intent());
		// Waits for a row past the headers, so position getHeaderViewsCount() below is a real
		// entry.
		Until.clocked("gives", () -> list(give) != null && list(give).getAdapter() != null
				&& list(give).getAdapter().getCount() > list(give).getHeaderViewsCount());
		ListView list = list(give);
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		TextView signUp = first.findViewById(R.id.tv_item_give_center_sign_up);
		assertEquals("立即报名", signUp.getText().toString());
		signUp.performClick();
		// Signing up while logged out only starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), Screens.next(give).intent.getComponent().getClassName());

		// After logging in, the same button view is clicked again, and the toast comes from the
		// server accepting the sign-up.
		Until.loggedIn(give, "13800000001");
		signUp.performClick();
		Until.toast("报名成功");
		// The row is rebuilt through getView on each check, so the changed label shows once the
		// list reloads after signing up.
		Until.clocked("signed up", () -> "已报名".equals(((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.tv_item_give_center_sign_up)).getText().toString()));

		give.findViewById(R.id.tv_give_center_history).performClick();
		GiveCenterHistoryListActivity history = open(GiveCenterHistoryListActivity.class, Screens.next(give).intent);
		// The history list is considered loaded once it holds any row past its headers.
		Until.clocked("history", () -> list(history) != null && list(history).getAdapter() != null
				&& list(history).getAdapter().getCount() > list(history).getHeaderViewsCount());
	}
}
