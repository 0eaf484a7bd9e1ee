/*
 * Opens the store-activity screens with intents like the ones the staff's store screen sends, and
 * checks the server's activities table after each change. openList waits until both ViewPager
 * pages, running and ended, have a list with an adapter. rows finds a page's list through the
 * fragment manager, and count and row skip the ListView's header and footer views, so index 0 is
 * the first data row. Child screens are found with Screens.started and opened with Screens.open.
 * Their results are handed back with receiveResult, since Robolectric does not deliver them.
 */
package com.zenvirix.youchuangbeike.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.albetia.hhbaseutils.DateUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.fragment.store.StoreActivityListFragment;
import com.zenvirix.youchuangbeike.model.store.StoreActivityListModel;
import com.zenvirix.youchuangbeike.model.store.StoreWinnersModel;
import com.zenvirix.youchuangbeike.LoggedInTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A store's activities (from the staff's store screen): the running and the ended page, adding one
 * with its reward type and dates (the owner only), deleting one, and an activity's winners.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest extends LoggedInTestBase {

	/** The activities of store 1, as the staff's store screen opens them. */
	private StoreActivityListActivity openList(String isBoss) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivityListActivity.class);
		intent.putExtra("merchant_id", "1");
		// is_boss "1" offers adding and deleting and "0" only viewing, as the tests below show.
		intent.putExtra("is_boss", isBoss);
		StoreActivityListActivity list = Robolectric.buildActivity(StoreActivityListActivity.class, intent).setup().get();
		// The two pages load independently, so this waits until neither rows call returns null.
		Until.done(() -> rows(list, "1") != null && rows(list, "0") != null);
		return list;
	}

	/** The list of the page with that activity_state ("1" running, "0" ended), once it has loaded. */
	private static ListView rows(StoreActivityListActivity list, String state) {
		// Each StoreActivityListFragment is matched by its activity_state argument; a fragment
		// whose view is not created yet is passed over.
		for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof StoreActivityListFragment && state.equals(fragment.getArguments().getString("activity_state"))
					&& fragment.getView() != null) {
				ListView view = fragment.getView().findViewById(R.id.hh_lv_base);
				// Null until the adapter is set, so a caller polling through Until.done keeps
				// waiting instead of failing.
				return view != null && view.getAdapter() != null ? view : null;
			}
		}
		// No matching page yet, for example before the ViewPager has created it.
		return null;
	}

	private static int count(ListView rows) {
		// The adapter the ListView returns counts headers and footers too: one header, two data
		// rows and one footer give 4 − 1 − 1 = 2 rows.
		return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	private static StoreActivityListModel row(ListView rows, int index) {
		// Offset by the header count, because the wrapping adapter puts the headers first.
		return (StoreActivityListModel) rows.getAdapter().getItem(rows.getHeaderViewsCount() + index);
	}

	@Test
	public void theOwnerAddsAnActivityWithAPrizeAndDeletesOne() throws Exception {
		StoreActivityListActivity list = openList("1");
		// Store 1's seed data has an activity on each page.
		assertEquals("连续签到七天送现金", row(rows(list, "1"), 0).getActivity_title());
		assertEquals("老会员答谢", row(rows(list, "0"), 0).getActivity_title());
		list.findViewById(R.id.rb_store_manager_end).performClick();
		// The ended tab moves the ViewPager to page 1.
		assertEquals(1, ((ViewPager) list.findViewById(R.id.vp_ssal)).getCurrentItem());

		// For the owner the top-bar more button starts the add screen and passes the store id
		// along.
		list.findViewById(R.id.hh_ll_top_more).performClick();
		Intent addIntent = Screens.started(list, StoreActivityAddActivity.class);
		assertEquals("1", addIntent.getStringExtra("merchant_id"));
		StoreActivityAddActivity add = Screens.open(StoreActivityAddActivity.class, addIntent);
		add.findViewById(R.id.tv_saa_submit).performClick();
		// An empty form stops at the first required field, the title.
		assertEquals("请输入活动主题", ShadowToast.getTextOfLatestToast());

		// a prize instead of cash: the amount goes away
		add.findViewById(R.id.tv_saa_reward_type).performClick();
		Intent chooseIntent = Screens.started(add, StoreActivityAddTypeChooseActivity.class);
		StoreActivityAddTypeChooseActivity choose = Screens.open(StoreActivityAddTypeChooseActivity.class, chooseIntent);
		choose.findViewById(R.id.tv_saatc_type_2).performClick();
		// The choose screen's result is handed to the add screen by hand; choosing a prize hides
		// the cash amount row.
		shadowOf(add).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertEquals("实物奖品", Screens.text(add, R.id.tv_saa_reward_type));
		assertEquals(View.GONE, add.findViewById(R.id.ll_saa_money).getVisibility());

		((EditText) add.findViewById(R.id.et_saa_title)).setText("签到满五天送手环");
		((EditText) add.findViewById(R.id.et_saa_reward_name)).setText("智能手环");
		add.findViewById(R.id.tv_saa_submit).performClick();
		// With title and prize name set, the next missing field is the start date.
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		Screens.pickToday(add, R.id.tv_saa_start_date);
		Screens.pickToday(add, R.id.tv_saa_end_date);
		add.findViewById(R.id.tv_saa_submit).performClick();
		Until.done(add::isFinishing);
		assertEquals("活动添加成功", ShadowToast.getTextOfLatestToast());
		// The newest activity is the last row of the table.
		JSONObject added = server.db().table("activities").get(server.db().table("activities").size() - 1);
		assertEquals("2", added.optString("reward_type"));
		// A prize activity is still stored with a cash amount, zero written with two decimals.
		assertEquals("0.00", added.optString("cash_amount"));
		// Both dates were picked as today, so the stored end date is today in yyyy-MM-dd.
		assertEquals(DateUtils.getCurrentDate("yyyy-MM-dd"), added.optString("end_time"));

		// back on the list, the running page shows it
		shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
		// The list reloads on the OK result and then shows two running activities.
		Until.done(() -> count(rows(list, "1")) == 2);

		ListView running = rows(list, "1");
		// A long press on the first data row, at the header count's position, offers a delete
		// dialog; confirming deletes that row, activity 1.
		running.getOnItemLongClickListener().onItemLongClick(running, null, running.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		Until.done(() -> count(rows(list, "1")) == 1);
		assertEquals("活动已删除", ShadowToast.getTextOfLatestToast());
		assertTrue(server.db().where("activities", "activity_id", "1").isEmpty());
	}

	@Test
	public void cashNeedsAnAmount() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivityAddActivity.class);
		intent.putExtra("merchant_id", "1");
		StoreActivityAddActivity add = Screens.open(StoreActivityAddActivity.class, intent);
		// A new activity starts with cash as its reward type.
		assertEquals("现金奖励", Screens.text(add, R.id.tv_saa_reward_type));
		((EditText) add.findViewById(R.id.et_saa_title)).setText("连续签到送现金");
		((EditText) add.findViewById(R.id.et_saa_reward_name)).setText("现金");
		((EditText) add.findViewById(R.id.et_saa_money)).setText("0");
		add.findViewById(R.id.tv_saa_submit).performClick();
		// For a cash reward an amount of 0 is refused like a missing one.
		assertEquals("请输入现金金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aManagerWhoIsNotTheOwnerOnlyLooks() throws Exception {
		StoreActivityListActivity list = openList("0");
		list.findViewById(R.id.hh_ll_top_more).performClick();
		// For a manager who is not the owner the more button starts nothing.
		assertNull(shadowOf(list).getNextStartedActivity());
		ListView running = rows(list, "1");
		running.getOnItemLongClickListener().onItemLongClick(running, null, running.getHeaderViewsCount(), 0);
		// A long press opens no delete dialog either.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void anActivitysWinnersAndTheirSignIns() throws Exception {
		StoreActivityListActivity list = openList("1");
		ListView ended = rows(list, "0");
		// The first ended row's view is built from the adapter, and its link is clicked there.
		ended.getAdapter().getView(ended.getHeaderViewsCount(), null, ended).findViewById(R.id.tv_iswl_sign_record).performClick();
		Intent winnersIntent = Screens.started(list, StoreWinnersListActivity.class);
		// The ended activity's id, 2, is passed on to the winners screen.
		assertEquals("2", winnersIntent.getStringExtra("activity_id"));

		StoreWinnersListActivity winners = Screens.open(StoreWinnersListActivity.class, winnersIntent);
		ListView rows = winners.findViewById(R.id.hh_lv_base);
		// The first data row holds the winner, user 2.
		StoreWinnersModel winner = (StoreWinnersModel) rows.getAdapter().getItem(rows.getHeaderViewsCount());
		assertEquals("李静", winner.getName());
		assertEquals("13800000002", winner.getTel());
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.tv_iswl_sign_record).performClick();
		Intent signIns = Screens.started(winners, SignInListActivity.class);
		// The sign-in list gets the winner's user id and the store id.
		assertEquals("2", signIns.getStringExtra("user_id"));
		assertEquals("1", signIns.getStringExtra("merchant_id"));
		// the sign-in list reads its type as an int: 1 offers the memo of the member
		SignInListActivity signInList = Screens.open(SignInListActivity.class, signIns);
		assertEquals(View.VISIBLE, signInList.findViewById(R.id.tv_sign_top_edit).getVisibility());
	}
}
