/*
 * Tests the store 1 member screens. The member manager shows sign-in counts and a member grid that
 * pages. From the grid, a member's sign-in calendar opens, with the memo screen behind it. The
 * helpers count what the screens show, visible grid cells and visible calendar marks. They also
 * count the matching sign_records in the server database, so the counts on screen can be compared
 * with the data. Data changes that the screens must show are made on the server before the screen
 * opens, because the screens load on opening.
 */
package com.zenvirix.youchuangbeike.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.albetia.hhbaseutils.DateUtils;
import com.sch.calendar.CalendarView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.LoggedInTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Members (from the staff's store screen): the member manager with the store's sign-in counts and
 * its member grid, a member's sign-ins on the calendar, and the memo of a member.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreMemberTest extends LoggedInTestBase {

	/**
	 * Store 1 is the store whose members and counts the assertions expect.
	 */
	private StoreMemberManagerActivity openManager() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreMemberManagerActivity.class);
		intent.putExtra("merchant_id", "1");
		return Screens.open(StoreMemberManagerActivity.class, intent);
	}

	/**
	 * Counts members by visible cells, because each grid row is a group of cells and a row holding
	 * fewer members than cells leaves the spare cells not VISIBLE.
	 */
	private static int members(ListView grid) {
		int count = 0;
		for (int row = 0; row < grid.getAdapter().getCount() - grid.getHeaderViewsCount() - grid.getFooterViewsCount(); row++) {
			// Each row view is built fresh by the adapter, with no recycled view, so the counts
			// reflect the current data.
			ViewGroup cells = (ViewGroup) grid.getAdapter().getView(grid.getHeaderViewsCount() + row, null, grid);
			for (int i = 0; i < cells.getChildCount(); i++) {
				count += cells.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
			}
		}
		return count;
	}

	/** The sign-in marks shown on the calendar. */
	private static int marks(CalendarView calendar) {
		int count = 0;
		// Only children from index 2 on are treated as week rows; the first two are skipped, and
		// child 0 is the one whose first child switches to the previous month below.
		for (int week = 2; week < calendar.getChildCount(); week++) {
			ViewGroup days = (ViewGroup) calendar.getChildAt(week);
			for (int i = 0; i < days.getChildCount(); i++) {
				View mark = days.getChildAt(i).findViewById(R.id.img_day_of_sign);
				// A day counts only when its week is visible and it has a sign mark that is
				// visible, so hidden weeks and days without a mark add nothing.
				count += days.getVisibility() == View.VISIBLE && mark != null && mark.getVisibility() == View.VISIBLE ? 1 : 0;
			}
		}
		return count;
	}

	/** Member 2's sign-ins at store 1 in the month so many months from now. */
	private int signsInMonth(int offset) {
		Calendar month = Calendar.getInstance();
		// A negative offset goes back in time, and Calendar carries the year back across January.
		month.add(Calendar.MONTH, offset);
		// Sign times are compared by their yyyy-MM prefix, so every sign-in of that month counts,
		// whatever the day and time.
		String prefix = new SimpleDateFormat("yyyy-MM").format(month.getTime());
		int count = 0;
		// Only user 2's records are read, matching the member whose calendar is opened.
		for (JSONObject sign : server.db().where("sign_records", "user_id", "2")) {
			count += sign.optString("sign_time").startsWith(prefix) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void aMembersSignInsAndMemo() throws Exception {
		// the ended activity also ran this month
		String today = DateUtils.getCurrentDate("yyyy-MM-dd");
		// This has to be done before the manager opens, because the sign-in screen then lists this
		// activity as its second line.
		server.db().where("activities", "activity_id", "2").get(0).put("start_time", today).put("end_time", today);
		StoreMemberManagerActivity manager = openManager();
		// The totals come from the manager's own load: total members, yesterday's and today's
		// sign-ins, and the open-time figure.
		assertEquals("3", Screens.text(manager, R.id.tv_member_manager_total));
		assertEquals("1", Screens.text(manager, R.id.tv_member_manager_yesterday));
		assertEquals("0", Screens.text(manager, R.id.tv_member_manager_today));
		assertEquals("100", Screens.text(manager, R.id.tv_member_manager_open_time));
		ListView grid = manager.findViewById(R.id.lv_member_manager_list);
		// Store 1 has one member on the first page, so only one grid cell is visible.
		assertEquals(1, members(grid));

		((ViewGroup) grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid)).getChildAt(0).performClick();
		// The first cell is member 2, so the calendar opens for user id "2".
		Intent signInsIntent = Screens.started(manager, SignInListActivity.class);
		assertEquals("2", signInsIntent.getStringExtra("user_id"));
		SignInListActivity signIns = Screens.open(SignInListActivity.class, signInsIntent);
		// Three sign-ins in total, all on consecutive days, and none yet today.
		assertEquals("累计签到3天", Screens.text(signIns, R.id.tv_sign_total_sign));
		assertEquals("连续签到3天", Screens.text(signIns, R.id.tv_sign_continuous_sign));
		assertEquals("未签到", Screens.text(signIns, R.id.tv_sign_in_list_add));
		assertEquals("连续签到七天送现金：现金20.00元", Screens.text(signIns, R.id.tv_sign_activity1));
		assertEquals("老会员答谢：奖品智能手环", Screens.text(signIns, R.id.tv_sign_activity2));
		// Only two activities apply, so the third line is hidden.
		assertEquals(View.GONE, signIns.findViewById(R.id.tv_sign_activity3).getVisibility());
		CalendarView calendar = signIns.findViewById(R.id.cv_sign_in_list_days);
		// The calendar must mark exactly the sign-ins of the current month found in the database.
		assertEquals(signsInMonth(0), marks(calendar));

		// the month before: its sign-ins are fetched
		((ViewGroup) calendar.getChildAt(0)).getChildAt(0).performClick();
		// The previous month's sign-ins are loaded asynchronously, so the marks are polled until
		// they match that month's records.
		Until.done(() -> marks(calendar) == signsInMonth(-1));

		// The memo entry on the sign-in screen is visible when the list is opened from the staff's
		// side.
		signIns.findViewById(R.id.tv_sign_top_edit).performClick();
		Intent memoIntent = Screens.started(signIns, StoreMemoMemberActivity.class);
		StoreMemoMemberActivity memo = Screens.open(StoreMemoMemberActivity.class, memoIntent);
		assertEquals("李静", Screens.text(memo, R.id.et_sa_name));
		assertEquals("女", Screens.text(memo, R.id.tv_sa_sex));
		// The memo screen opens with the member's saved name, sex and birthday.
		assertEquals("1985-09-30", Screens.text(memo, R.id.tv_sa_born_time));
		((EditText) memo.findViewById(R.id.et_sa_name)).setText("李静静");
		memo.findViewById(R.id.tv_sa_sure).performClick();
		Until.done(memo::isFinishing);
		assertEquals("备注已保存", ShadowToast.getTextOfLatestToast());
		// Saving the memo renames the member in the members table.
		assertEquals("李静静", server.db().where("members", "user_id", "2").get(0).optString("name"));

		shadowOf(signIns).receiveResult(memoIntent, Activity.RESULT_OK, null);
		// On the memo's OK result, the sign-in screen sets its own result to OK, so the change can
		// travel back to the manager.
		assertEquals(Activity.RESULT_OK, shadowOf(signIns).getResultCode());
	}

	@Test
	public void aMemoNeedsNameSexAndBirthdayAndAMember() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreMemoMemberActivity.class);
		intent.putExtra("merchant_id", "1");
		intent.putExtra("user_id", "1");
		StoreMemoMemberActivity memo = Screens.open(StoreMemoMemberActivity.class, intent);
		// User 1 has no saved memo at store 1, so the form starts empty and each missing field is
		// refused in turn.
		assertEquals("", Screens.text(memo, R.id.et_sa_name));
		memo.findViewById(R.id.tv_sa_sure).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) memo.findViewById(R.id.et_sa_name)).setText("张晓明");
		memo.findViewById(R.id.tv_sa_sure).performClick();
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

		memo.findViewById(R.id.tv_sa_sex).performClick();
		((RadioGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rg_teacher_dialog)).check(R.id.rb_sex_dialog_man);
		assertEquals("男", Screens.text(memo, R.id.tv_sa_sex));
		memo.findViewById(R.id.tv_sa_sure).performClick();
		assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());

		// the wheel keeps the time of day: today is already past
		Screens.pickToday(memo, R.id.tv_sa_born_time);
		// A birthday of today is refused and the field is left empty.
		assertEquals("选择的时间有误", ShadowToast.getTextOfLatestToast());
		assertEquals("", Screens.text(memo, R.id.tv_sa_born_time));
		Screens.pickDay(memo, R.id.tv_sa_born_time, 30);
		// The accepted date keeps today's month and day, so only the year differs.
		assertTrue(Screens.text(memo, R.id.tv_sa_born_time).endsWith(DateUtils.getCurrentDate("-MM-dd")));
		memo.findViewById(R.id.tv_sa_sure).performClick();
		// All fields pass on the client, but the server refuses because user 1 is not a member of
		// store 1.
		Until.done(() -> "该用户不是店铺的会员".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aFullPageOfMembersLoadsTheNextOneAtTheEnd() throws Exception {
		for (int i = 0; i < 30; i++) {
			// With 30 extra members, store 1 has one member more than the grid shows in a page.
			server.db().table("members").add(new JSONObject().put("merchant_id", "1").put("user_id", "1").put("name", "会员" + i));
		}
		StoreMemberManagerActivity manager = openManager();
		ListView grid = manager.findViewById(R.id.lv_member_manager_list);
		// The first page holds exactly 30 members; the store's original member is left for the
		// next page.
		assertEquals(30, members(grid));
		// A footer after a full page means more pages may follow.
		assertEquals(1, grid.getFooterViewsCount());

		int rows = grid.getAdapter().getCount() - grid.getHeaderViewsCount() - grid.getFooterViewsCount();
		// The scroll listener is called directly, with visible items reaching the adapter count,
		// so the last item counts as seen.
		manager.onScroll(grid, 0, rows + grid.getHeaderViewsCount() + grid.getFooterViewsCount(), grid.getAdapter().getCount());
		// Becoming idle after reaching the end is what asks for the next page.
		manager.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Until.done(() -> members(grid) == 31);
		// The second page is short, so the footer is removed and no further page is asked for.
		assertEquals(0, grid.getFooterViewsCount());
		assertTrue(grid.getAdapter().getCount() > rows);
	}
}
