/*
 * Drives a real HHBaseRefreshListViewActivity subclass under Robolectric, with pages served from a
 * static map. Each request goes through getListDataInThread, and its answer arrives through
 * processHandlerMsg, which the subclass counts. waitFor turns that count into a barrier. The tests
 * call onScroll and then onScrollStateChanged by hand, in that order, because the bottom check
 * uses the positions from the last onScroll once scrolling stops.
 */
package com.albetia.hhbaseutils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.Until;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paging and load-state rules of the list screens, on a list of three rows a page.
 */
@RunWith(RobolectricTestRunner.class)
public class HHBaseRefreshListViewActivityTest {

	/** A list screen whose pages come from {@link #pages}; a missing page is a failed request. */
	public static class PagedActivity extends HHBaseRefreshListViewActivity<String> {
		/**
		 * Static because Robolectric builds the activity itself. Every test clears it first, so
		 * pages never leak between tests.
		 */
		static Map<Integer, List<String>> pages = new HashMap<Integer, List<String>>();
		final List<Integer> requested = new ArrayList<Integer>();
		final List<Integer> clicked = new ArrayList<Integer>();
		/**
		 * Raised after the base class has handled each message, so a count of n means n answers
		 * are on screen.
		 */
		int answered = 0;

		@Override
		public void processHandlerMsg(android.os.Message msg) {
			super.processHandlerMsg(msg);
			answered++;
		}

		@Override
		protected void loadActivityInfo() {
			setPageTitle("list");
		}

		@Override
		protected List<String> getListDataInThread(int pageIndex) {
			requested.add(pageIndex);
			List<String> page = pages.get(pageIndex);
			// Returns a copy, so nothing the base class does to the rows can reach the fixed-size
			// Arrays.asList lists in pages. Null is treated as a failed request.
			return page == null ? null : new ArrayList<String>(page);
		}

		@Override
		protected BaseAdapter instanceAdapter(List<String> dataList) {
			return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataList);
		}

		@Override
		protected void onItemClickListener(int position) {
			clicked.add(position);
		}

		@Override
		protected int getPageSize() {
			// A page shorter than 3 rows tells the base class there is no next page.
			return 3;
		}
	}

	/** Runs the main looper until the answer to the n-th request has been shown. */
	private static void waitFor(PagedActivity activity, int answers) throws Exception {
		Until.done(() -> activity.answered >= answers);
		// Checks the count exactly, so an unexpected extra request also fails the test.
		assertEquals(answers, activity.answered);
	}

	private static PagedActivity start() throws Exception {
		// setup runs the lifecycle through to resume, which starts the load of page 1.
		PagedActivity activity = Robolectric.buildActivity(PagedActivity.class).setup().get();
		waitFor(activity, 1);
		return activity;
	}

	private static String stateText(PagedActivity activity) {
		View state = activity.findViewById(R.id.hh_tv_load_state);
		// Null when the state view is hidden, as it is once rows are shown.
		return state.isShown() ? ((TextView) state).getText().toString() : null;
	}

	@Test
	public void fullPagesLoadMoreAtTheBottomAndAShortPageEndsTheList() throws Exception {
		PagedActivity.pages.clear();
		PagedActivity.pages.put(1, Arrays.asList("a", "b", "c"));
		PagedActivity.pages.put(2, Arrays.asList("d", "e"));
		PagedActivity activity = start();
		assertEquals(HHLoadState.SUCCESS, activity.getLoadViewManager().getLoadState());
		assertEquals(3, activity.getPageDataList().size());
		// A full first page gets the load-more footer below the pull-to-refresh header.
		assertEquals(1, activity.getPageListView().getFooterViewsCount());
		// That header shifts every list position by one, as the tap further down shows.
		assertEquals(1, activity.getPageListView().getHeaderViewsCount());

		// Not yet at the last row: nothing more is asked for.
		activity.onScroll(activity.getPageListView(), 0, 3, 5);
		// The onScroll above gave first 0 and three visible of five total, where five is the
		// header, three rows and the footer. Since 0+3 falls short of 5, this idle state asks for
		// nothing.
		activity.onScrollStateChanged(activity.getPageListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(Arrays.asList(1), activity.requested);
		// Header, three rows and the footer on screen, scrolling stopped: page 2 is appended.
		activity.onScroll(activity.getPageListView(), 0, 5, 5);
		// Here 0+5 reaches the total of 5, so the idle state asks for page 2.
		activity.onScrollStateChanged(activity.getPageListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(activity, 2);
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), activity.getPageDataList());
		// Two rows are fewer than a page: the footer goes and scrolling loads nothing more.
		assertEquals(0, activity.getPageListView().getFooterViewsCount());
		// The header and five rows now make 6, and 1+5 reaches it, but the list has ended, so page
		// 3 is never asked for.
		activity.onScroll(activity.getPageListView(), 1, 5, 6);
		activity.onScrollStateChanged(activity.getPageListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(Arrays.asList(1, 2), activity.requested);

		// Taps count rows without the header; pull to refresh starts again at page 1 and replaces the rows.
		activity.getPageListView().performItemClick(null, 2, 0);
		// Position 2 is the second row after the header, so the activity receives 1.
		assertEquals(Arrays.asList(1), activity.clicked);
		// This third answer replaces the rows rather than appending to them.
		activity.onRefresh();
		waitFor(activity, 3);
		assertEquals(Arrays.asList(1, 2, 1), activity.requested);
		assertEquals(Arrays.asList("a", "b", "c"), activity.getPageDataList());
	}

	@Test
	public void anEmptyLaterPageKeepsTheRowsAndSaysThereIsNoMore() throws Exception {
		PagedActivity.pages.clear();
		PagedActivity.pages.put(1, Arrays.asList("a", "b", "c"));
		// An empty list, unlike a missing page, is a successful request with no rows.
		PagedActivity.pages.put(2, new ArrayList<String>());
		PagedActivity activity = start();
		activity.onScroll(activity.getPageListView(), 0, 5, 5);
		activity.onScrollStateChanged(activity.getPageListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(activity, 2);
		assertEquals(HHLoadState.SUCCESS, activity.getLoadViewManager().getLoadState());
		assertEquals(3, activity.getPageDataList().size());
		// The no-data text shows only as a toast; the page keeps its rows and its SUCCESS state.
		assertEquals(activity.getString(R.string.hh_no_data), ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.getPageListView().getFooterViewsCount());
	}

	@Test
	public void aFailedFirstPageOffersARetryAndAnEmptyOneShowsNoData() throws Exception {
		PagedActivity.pages.clear();
		PagedActivity activity = start();
		assertEquals(HHLoadState.FAILED, activity.getLoadViewManager().getLoadState());
		assertEquals(activity.getString(R.string.hh_load_failed), stateText(activity));
		// getPageListView is null here, so code that uses it must allow for a screen that never
		// loaded rows.
		assertNull(activity.getPageListView());

		// Tapping the failed page loads again, now to an empty first page.
		PagedActivity.pages.put(1, new ArrayList<String>());
		((View) activity.findViewById(R.id.hh_tv_load_state).getParent()).performClick();
		// The retry listener sits on the state text's parent, so the click above starts the second
		// request.
		waitFor(activity, 2);
		assertEquals(HHLoadState.NODATA, activity.getLoadViewManager().getLoadState());
		assertEquals(activity.getString(R.string.hh_no_data), stateText(activity));

		// And again, to a page with rows: the list is built and shown.
		PagedActivity.pages.put(1, Arrays.asList("a"));
		((View) activity.findViewById(R.id.hh_tv_load_state).getParent()).performClick();
		waitFor(activity, 3);
		assertEquals(HHLoadState.SUCCESS, activity.getLoadViewManager().getLoadState());
		assertNull(stateText(activity));
		assertEquals(Arrays.asList("a"), activity.getPageDataList());
		// One row is short of a page, so no footer is added.
		assertEquals(0, activity.getPageListView().getFooterViewsCount());
	}

	@Test
	public void aSecondStopAtTheBottomWhilePageTwoLoadsAsksForNothingMore() throws Exception {
		PagedActivity.pages.clear();
		PagedActivity.pages.put(1, Arrays.asList("a", "b", "c"));
		PagedActivity.pages.put(2, Arrays.asList("d", "e", "f"));
		PagedActivity.pages.put(3, Arrays.asList("g"));
		PagedActivity activity = start();
		activity.onScroll(activity.getPageListView(), 0, 5, 5);
		activity.onScrollStateChanged(activity.getPageListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// A second idle while page 2 is still in flight must not ask again, and waitFor(2) fails
		// on any extra answer.
		activity.onScrollStateChanged(activity.getPageListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(activity, 2);
		assertEquals(Arrays.asList(1, 2), activity.requested);
		// Page 2 is full, yet page 3 is not fetched, because no further scroll reached the bottom.
		assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f"), activity.getPageDataList());
	}
}
