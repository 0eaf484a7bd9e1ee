/*
 * Tests SystemNewsListActivity against the inherited server. setUp waits until the base list view
 * exists and has an adapter. news and count skip header and footer views, so indexes and totals
 * cover only messages. Opening a message marks it read both in the model and in system_news, then
 * starts WebViewHelperActivity with the message's url. Deleting one or clearing all goes through a
 * confirm dialog, and the server's reply decides the toast and the list contents.
 */
package com.zenvirix.youchuangbeike.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.model.SystemNewsModel;
import com.zenvirix.youchuangbeike.LoggedInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * System news: the user's messages from the server stand-in, 30 a page; one opened (marked read,
 * shown in the web view), one deleted, all cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemNewsListActivityTest extends LoggedInTestBase {

	private Application app;
	private SystemNewsListActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(SystemNewsListActivity.class).setup().get();
		// The list view and its adapter appear only after the first page arrives, so both may be
		// null for a while.
		Until.done(() -> activity.findViewById(R.id.hh_lv_base) != null
				&& ((ListView) activity.findViewById(R.id.hh_lv_base)).getAdapter() != null);
		list = activity.findViewById(R.id.hh_lv_base);
	}

	private SystemNewsModel news(int index) {
		// Adapter positions include headers, so message 0 sits at position getHeaderViewsCount().
		return (SystemNewsModel) list.getAdapter().getItem(list.getHeaderViewsCount() + index);
	}

	private int count() {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private View clearAll() {
		// The clear-all entry is the top bar's more text view; it is visible only while messages
		// exist.
		return activity.getTopManager().getAvailableManager().getMoreTextView();
	}

	@Test
	public void aMessageIsOpenedAndMarkedRead() throws Exception {
		// Thirty rows make a full first page.
		assertEquals(30, count());
		assertEquals(View.VISIBLE, clearAll().getVisibility());
		assertEquals("0", news(0).getIs_read());

		// The click position is offset by the headers in the same way as news().
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Until.done(() -> "1".equals(news(0).getIs_read()));
		assertEquals("1", server.db().where("system_news", "info_id", news(0).getInfo_id()).get(0).optString("is_read"));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewHelperActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(app.getString(R.string.system_news), page.getStringExtra("title"));

		WebViewHelperActivity web = Robolectric.buildActivity(WebViewHelperActivity.class, page).setup().get();
		// A url handed over loads without a request, so SUCCESS holds immediately.
		assertEquals(HHLoadState.SUCCESS, web.getLoadViewManager().getLoadState());
		assertEquals(news(0).getInfo_url(), shadowOf((WebView) web.findViewById(R.id.wv_helper)).getLastLoadedUrl());
	}

	@Test
	public void aMessageIsDeletedAndAllCleared() throws Exception {
		String first = news(0).getInfo_id();
		// The listener is called directly because no row view is needed. The long click opens a
		// confirm dialog whose sure button sends the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		Until.done(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(29, count());
		assertTrue(server.db().where("system_news", "info_id", first).isEmpty());

		activity.findViewById(R.id.hh_ll_top_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		// After a clear-all the list reaches the NODATA state, the clear-all entry hides, and user
		// 1 has no rows left.
		Until.done(() -> activity.getLoadViewManager().getLoadState() == HHLoadState.NODATA);
		assertEquals(View.GONE, clearAll().getVisibility());
		assertTrue(server.db().where("system_news", "user_id", "1").isEmpty());
	}

	@Test
	public void aMessageGoneFromTheServerIsNotDeleted() throws Exception {
		// Removing the row on the server first makes the delete fail with a not-found toast, and
		// all 30 rows stay.
		server.db().table("system_news").removeAll(server.db().where("system_news", "info_id", news(0).getInfo_id()));
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		Until.done(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(30, count());
	}
}
