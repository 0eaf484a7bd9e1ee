/*
 * Drives ClockActivity and ClockRecordListActivity against the inherited server, editing its
 * clock_set and clock_orders rows directly to set up each case. windowIn places today's window
 * start relative to the current time, so the tests hold whenever they run. Until.clocked and
 * Until.toast wait on labelled view states and on toasts. The first test signs up and marks the
 * order paid before returning the PayActivity result; the second inserts a paid order for the
 * current period and clocks in twice; the third reads the records list.
 */
package com.zenvirix.youchuangbeike.ui.clock;

import static com.zenvirix.youchuangbeike.Screens.click;
import static com.zenvirix.youchuangbeike.Screens.open;
import static com.zenvirix.youchuangbeike.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.ui.PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The morning clock-in: signing up (and paying) for the next period, clocking in inside the window,
 * and the records.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockJobsTest extends LoggedInTestBase {

	/** Opens today's clock-in window this many minutes from now (negative: already open). */
	private void windowIn(int minutes) throws Exception {
		// Example: at 08:00:00 with minutes 60 the start becomes 09:00:00. The long factor keeps
		// minutes times 60000 in long arithmetic.
		String start = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + minutes * 60000L));
		server.db().table("clock_set").get(0).put("window_start", start);
	}

	@Test
	public void signingUpGoesToPaymentAndThePaidPeriodWaits() throws Exception {
		// An hour ahead: the period is still open for sign-up and the card must wait.
		windowIn(60);
		ClockActivity clock = open(ClockActivity.class, new Intent());
		Until.clocked("clock info", () -> clock.findViewById(R.id.img_clock_add_clock) != null
				&& clock.findViewById(R.id.img_clock_add_clock).getVisibility() == View.VISIBLE);
		View add = clock.findViewById(R.id.img_clock_add_clock);
		add.performClick();
		Until.toast("报名成功，请支付押金");
		// Sign-up starts PayActivity for a result with a bundle extra: mark 7 and a 10.00 deposit.
		ShadowActivity.IntentForResult pay = Screens.next(clock);
		assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
		Bundle bundle = pay.intent.getBundleExtra("bundle");
		assertEquals(7, bundle.getInt("mark"));
		assertEquals("10.00", bundle.getString("money"));

		// paid (the cashier's part): the page reloads and offers the invitation
		row(server, "clock_orders", "order_sn", bundle.getString("order_sn")).put("pay_state", "1");
		shadowOf(clock).receiveResult(pay.intent, Activity.RESULT_OK, null);
		// The dialog that follows the reload shows the invitation reward, 2.00.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("2.00", ((TextView) dialog.findViewById(R.id.tv_dcacs_invite_friends_reward)).getText().toString());
		Until.clocked("waiting", () -> clock.findViewById(R.id.ll_clock_clock).getVisibility() == View.VISIBLE);
		assertEquals("距离打卡开始", ((TextView) clock.findViewById(R.id.tv_clock_clock_type)).getText().toString());
		// before the window opens the card takes no clicks
		assertEquals(false, clock.findViewById(R.id.ll_clock_clock).hasOnClickListeners());

		// once today's window has closed (it opened a minute ago and lasted none), it counts to the next one
		windowIn(-1);
		// window_hours "0" closes the window as it opens, so the count runs to tomorrow's start,
		// about 24 hours minus the minute already passed, which shows as 23:5x.
		server.db().table("clock_set").get(0).put("window_hours", "0");
		ClockActivity later = open(ClockActivity.class, new Intent());
		Until.clocked("the count to the next window", () -> String.valueOf(Screens.text(later, R.id.tv_clock_time_down)).startsWith("23:5"));
	}

	@Test
	public void aSignedUpUserClocksInOnceInsideTheWindow() throws Exception {
		windowIn(-10);
		// The current period is read through the same request the screen uses, so the inserted
		// paid order matches the period shown.
		String period = new JSONObject(ApiRequests.getClockModel("1")).getJSONObject("result").getString("periodical");
		server.db().insert("clock_orders", "clock_id", new JSONObject().put("user_id", "1").put("periodical", period)
				.put("order_sn", "CK1").put("total_price", "10.00").put("pay_state", "1").put("order_state", "1")
				.put("clock_rank", "0").put("reward", "0.00").put("invite_count", "0").put("invite_reward", "0.00"));
		// A controller is kept so the test can drive pause and resume.
		ActivityController<ClockActivity> controller = Robolectric.buildActivity(ClockActivity.class, new Intent()).setup();
		ClockActivity clock = controller.get();
		Until.clocked("window", () -> clock.findViewById(R.id.ll_clock_clock) != null
				&& clock.findViewById(R.id.ll_clock_clock).getVisibility() == View.VISIBLE);
		// the count goes on after the screen comes back
		controller.pause().resume();
		// The text must change after resume, which shows that the countdown kept running.
		String shown = Screens.text(clock, R.id.tv_clock_time_down);
		Until.clocked("the count going on", () -> !shown.equals(Screens.text(clock, R.id.tv_clock_time_down)));
		View card = clock.findViewById(R.id.ll_clock_clock);
		assertEquals("立即打卡，距离打卡结束", ((TextView) clock.findViewById(R.id.tv_clock_clock_type)).getText().toString());
		// The first click inside the window records rank 1, and the second is refused as already
		// clocked.
		card.performClick();
		Until.toast("打卡成功，您是第1位打卡的");
		card.performClick();
		Until.toast("您已打过卡了");
	}

	@Test
	public void theRecordsShowClockedAndMissedPeriods() throws Exception {
		ClockActivity clock = open(ClockActivity.class, new Intent());
		Until.clocked("clock info", () -> clock.findViewById(R.id.img_clock_record) != null);
		click(clock, R.id.img_clock_record);
		// The record screen is built from the intent the clock screen started.
		ClockRecordListActivity records = open(ClockRecordListActivity.class, Screens.next(clock).intent);
		Until.clocked("records", () -> {
			ListView rows = records.findViewById(com.albetia.hhbaseutils.R.id.hh_lv_base);
			return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() >= 2;
		});
		ListView list = records.findViewById(com.albetia.hhbaseutils.R.id.hh_lv_base);
		// Server data orders the rows: first the missed period 121, then a clocked period with a
		// 1.50 reward.
		View missed = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("已错过", ((TextView) missed.findViewById(R.id.tv_icrl_clock_no_state)).getText().toString());
		assertEquals("第121期", ((TextView) missed.findViewById(R.id.tv_icrl_period_2)).getText().toString());
		View clocked = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals(View.VISIBLE, clocked.findViewById(R.id.ll_icrl_clock_yes).getVisibility());
		assertEquals("打卡奖励1.50元", ((TextView) clocked.findViewById(R.id.tv_icrl_reward)).getText().toString());
	}
}
