/*
 * Drives the family-share screens of the health tab through Robolectric. setUp reaches the share
 * list from the main activity's share button, and each test then builds the next activity from the
 * intent the previous one recorded, handing results back with receiveResult itself. The share list
 * activity and its ListView are shared by all tests. Rows are read through the adapter, and
 * changes are checked against the healthy_shares table of the server's database. Steps must follow
 * screen order: a started intent exists only after the click that starts it, and a result exists
 * only after the child page finishes.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import static com.zenvirix.youchuangbeike.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Family sharing from the health tab: the family who share with me and their health; a user added
 * to share with, the memo edited, the share removed.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthyShareTest extends LoggedInTestBase {

	private Application app;
	/**
	 * The share list built in setUp; every test starts here with its first load finished.
	 */
	private HealthyShareHealthyActivity shares;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		MainActivity main = Until.healthTab();
		main.findViewById(R.id.tv_mh_share_healthy).performClick();
		// Robolectric only records the started intent, so the share page is built from it and
		// taken through create, start and resume by setup().
		shares = Robolectric.buildActivity(HealthyShareHealthyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Nothing reads the list until the load state reaches SUCCESS, so the adapter holds the
		// server's shares by then.
		Until.done(() -> shares.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		list = shares.findViewById(R.id.lv_healthy_share);
	}

	private View row(int position) {
		// Builds the row from the adapter with no convertView, so its texts follow the adapter's
		// current data even if the ListView has not laid out.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void theFamilysHealthIsShown() throws Exception {
		// At the start there is exactly one row: a family member under 我的家人, with the remark 妈妈.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("我的家人", text(row(0), R.id.tv_ihshare_title));
		assertEquals("妈妈", text(row(0), R.id.tv_ishare_remark));
		row(0).findViewById(R.id.tv_ishare_deal).performClick();
		Intent intent = shadowOf(shares).getNextStartedActivity();
		// The deal button of a family row opens that member's health page with their user_id, here
		// 2.
		assertEquals("2", intent.getStringExtra("user_id"));
		HealthyFamilyMainActivity family = Robolectric.buildActivity(HealthyFamilyMainActivity.class, intent).setup().get();
		Until.done(() -> family.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		// Each figure on the family page comes from user 2's records on the server, not from the
		// logged-in user's.
		assertEquals("8600", text(family.getWindow().getDecorView(), R.id.tv_healthy_steps));
		assertEquals("7", text(family.getWindow().getDecorView(), R.id.tv_healthy_sleep_hour));
		assertEquals("72", text(family.getWindow().getDecorView(), R.id.tv_healthy_hr));
		assertEquals("118/76", text(family.getWindow().getDecorView(), R.id.tv_healthy_bp));
		assertEquals("97", text(family.getWindow().getDecorView(), R.id.tv_healthy_o2));

		family.findViewById(R.id.ll_healthy_steps).performClick();
		Intent steps = shadowOf(family).getNextStartedActivity();
		// The steps page is given the date of the record shown on the family page rather than
		// today.
		assertEquals("2024-05-20", steps.getStringExtra("search_time"));
		HealthyStepsActivity stepsPage = Robolectric.buildActivity(HealthyStepsActivity.class, steps).setup().get();
		Until.done(() -> stepsPage.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		assertEquals("8600", text(stepsPage.getWindow().getDecorView(), R.id.tv_hsteps_steps));
	}

	@Test
	public void aShareIsAddedEditedAndRemoved() throws Exception {
		// The top more button opens the add page for a result, so its intent comes from
		// getNextStartedActivityForResult.
		shares.findViewById(R.id.hh_ll_top_more).performClick();
		ShadowActivity.IntentForResult add = shadowOf(shares).getNextStartedActivityForResult();
		HealthyShareAddActivity adding = Robolectric.buildActivity(HealthyShareAddActivity.class, add.intent).setup().get();
		// Confirming before any user is chosen is refused with a toast.
		adding.findViewById(R.id.tv_hsa_sure).performClick();
		assertEquals("请选择要分享的用户", ShadowToast.getTextOfLatestToast());

		// pick 李静 from the user list, searched by name
		adding.findViewById(R.id.tv_hsa_choose_user).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(adding).getNextStartedActivityForResult();
		HealthyUserListActivity users = Robolectric.buildActivity(HealthyUserListActivity.class, choose.intent).setup().get();
		EditText search = users.findViewById(R.id.et_hult_search);
		search.setText("李");
		// The Enter key release is sent after the text is set, and this is what submits the
		// search.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// A ListView with headers or footers wraps its adapter, and getCount then includes them,
		// so they are subtracted to count the single match.
		Until.done(() -> {
			ListView found = users.findViewById(R.id.hh_lv_base);
			return found != null && found.getAdapter() != null
					&& found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount() == 1;
		});
		ListView found = users.findViewById(R.id.hh_lv_base);
		// Item positions include headers, so the first real row is at getHeaderViewsCount().
		found.performItemClick(null, found.getHeaderViewsCount(), 0);
		assertTrue(users.isFinishing());
		// Results are not routed between activities built this way, so the user list's code and
		// intent are passed to the add page by hand, under the original request intent.
		shadowOf(adding).receiveResult(choose.intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
		assertEquals("李静", ((TextView) adding.findViewById(R.id.tv_hsa_choose_user)).getText().toString());
		((EditText) adding.findViewById(R.id.et_hsa_remark)).setText("同事");
		adding.findViewById(R.id.tv_hsa_sure).performClick();
		// Adding waits on the server; the page finishes only after it answers, and only then do
		// its toast and result exist.
		Until.done(adding::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		shadowOf(shares).receiveResult(add.intent, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());
		// After the result arrives the list reloads with two rows: the new share under 我分享的人 comes
		// first, and the family row follows it.
		Until.done(() -> list.getAdapter().getCount() == 2);
		assertEquals("我分享的人", text(row(0), R.id.tv_ihshare_title));
		assertEquals("同事", text(row(0), R.id.tv_ishare_remark));
		assertEquals("我的家人", text(row(1), R.id.tv_ihshare_title));

		// the memo, edited
		list.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult edit = shadowOf(shares).getNextStartedActivityForResult();
		HealthyShareEditMemoActivity editing = Robolectric.buildActivity(HealthyShareEditMemoActivity.class, edit.intent).setup().get();
		EditText memo = editing.findViewById(R.id.et_hsem_remark);
		assertEquals("同事", memo.getText().toString());
		// A lone space counts as empty: the memo is refused with a toast and the editor stays
		// open.
		memo.setText(" ");
		editing.findViewById(R.id.tv_hsem_sure).performClick();
		assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
		memo.setText("李老师");
		editing.findViewById(R.id.tv_hsem_sure).performClick();
		Until.done(editing::isFinishing);
		shadowOf(shares).receiveResult(edit.intent, shadowOf(editing).getResultCode(), shadowOf(editing).getResultIntent());
		assertEquals("李老师", text(row(0), R.id.tv_ishare_remark));

		// removed
		row(0).findViewById(R.id.tv_ishare_deal).performClick();
		// The deal button of one's own share asks in a dialog first, and its sure button removes
		// the share.
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		Until.done(() -> list.getAdapter().getCount() == 1);
		assertEquals("已取消分享", ShadowToast.getTextOfLatestToast());
		// The table is back to the single row it held before the add.
		assertEquals(1, server.db().table("healthy_shares").size());
	}

	/** The user list's answer to the add page's choose button. */
	private static void pick(Activity adding, String userId, String name) {
		// No user list is built: the click records the start, and that same request intent gets an
		// OK result with the user_id and nick_name extras.
		adding.findViewById(R.id.tv_hsa_choose_user).performClick();
		shadowOf(adding).receiveResult(shadowOf(adding).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("user_id", userId).putExtra("nick_name", name));
	}

	@Test
	public void sharingTwiceOrWithMyselfIsRefused() throws Exception {
		// A share from user 1 to user 2 already exists, so choosing user 2 is refused; user 1 is
		// the logged-in user, so choosing them is refused as well.
		server.db().table("healthy_shares").add(new org.json.JSONObject().put("healthy_share_id", "9").put("user_id", "1")
				.put("puser_id", "2").put("remarks", "").put("person_remarks", "").put("add_time", "2024-05-02 10:00:00"));
		// The add page is built on its own with no intent, since its result goes nowhere in this
		// test.
		Activity adding = Robolectric.buildActivity(HealthyShareAddActivity.class).setup().get();
		pick(adding, "2", "李静");
		adding.findViewById(R.id.tv_hsa_sure).performClick();
		Until.done(() -> "已经分享给该用户".equals(ShadowToast.getTextOfLatestToast()));
		pick(adding, "1", "张晓明");
		adding.findViewById(R.id.tv_hsa_sure).performClick();
		Until.done(() -> "不能分享给自己".equals(ShadowToast.getTextOfLatestToast()));
		// Both refusals leave the page open and the table at two rows: the one read at the start
		// and the one added here.
		assertTrue(!adding.isFinishing());
		assertEquals(2, server.db().table("healthy_shares").size());
	}
}
