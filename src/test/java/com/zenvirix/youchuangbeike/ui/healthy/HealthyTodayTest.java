/*
 * Connects the health page to a watch object on a fixed Bluetooth address, then checks what the
 * page shows, what it uploads to the server, and the steps, sleep and calendar pages opened from
 * it. setUp switches on the default adapter and gives the watch its steps before any page starts.
 * openMyHealth stores the binding in user preferences so the main screen connects by itself.
 * tearDown disconnects and waits for the link to close, because the client from BleClientHolder
 * outlives each test. The no-data and calendar tests build their pages straight from intents and
 * never use the watch.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import static com.zenvirix.youchuangbeike.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.ble.BleClientHolder;
import com.zenvirix.stub.watch.StubWatch;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.ui.MainActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.view.CircleProgressBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * My health (opened from the health tab's bound watch): today's steps and sleep from the watch,
 * uploaded to the server stand-in; the steps page (week and seven days), the sleep page, and the
 * calendar of dates with records.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthyTodayTest extends LoggedInTestBase {

	/**
	 * The address the watch answers on; openMyHealth stores it as the bound ring, so the app
	 * connects to this watch.
	 */
	private static final String ADDRESS = "C1:00:00:00:00:0B";
	/**
	 * Today in yyyy-MM-dd, the form the pages pass as search_time; it is computed once, when the
	 * class loads.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

	private Application app;
	private StubWatch watch;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The shadow adapter is switched on before any page starts, so the connection in
		// openMyHealth can be made.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		watch = new StubWatch(ADDRESS);
		// The watch starts with 3190 steps, the lower bound the first test checks; the page may
		// show more.
		watch.walk(3190);
	}

	@After
	public void tearDown() throws Exception {
		BleClientHolder.getClient(app).getBleDevice(ADDRESS).disconnect();
		// the SDK's link outlives the test: the next test starts from a closed one
		Until.clocked("disconnected", () -> !BleClientHolder.getClient(app).getBleDevice(ADDRESS).isConnected());
	}

	/** The health tab with the watch bound, then a tap on its ring once connected. */
	static HealthyActivity openMyHealth(Application app, String address) throws Exception {
		// The binding flag and address go into preferences before the main screen opens, so that
		// the health tab finds a bound ring.
		UserPrefs.putString(app, "is_bind_ring", "1");
		UserPrefs.putString(app, "ring_address", address);
		MainActivity main = Until.healthTab();
		// The ring is tapped only once the link is up, so the health page opens with a connected
		// device.
		Until.clocked("connected", () -> BleClientHolder.getClient(app).getBleDevice(address).isConnected());
		main.findViewById(R.id.ll_mh_ring).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(HealthyActivity.class, intent).setup().get();
	}

	@Test
	public void todayIsShownUploadedAndDetailed() throws Exception {
		HealthyActivity mine = openMyHealth(app, ADDRESS);
		// Steps read 0 until the watch's count arrives, so the test waits for any value other than
		// 0.
		Until.clocked("steps", () -> !"0".equals(text(mine, R.id.tv_healthy_steps)));
		int steps = Integer.parseInt(text(mine, R.id.tv_healthy_steps));
		assertTrue(steps >= 3190);
		// The goal is 10000 steps, which is also the divisor of the progress ring on the steps
		// page.
		assertEquals("目标 10000 步", text(mine, R.id.tv_healthy_target_steps));
		// Sleep reads -- until the watch's sleep is read; after that the segment list is shown and
		// the no-data text is hidden.
		Until.clocked("sleep", () -> !"--".equals(text(mine, R.id.tv_healthy_sleep_hour)));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_healthy_sleep_info).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.tv_healthy_sleep_no_date).getVisibility());
		// No heart rate reaches the page in this test, so it keeps --.
		assertEquals("--", text(mine, R.id.tv_healthy_hr));

		// Exactly one motion row and one sleep row for user 1 must exist, so a second upload would
		// leave the count at 2 and the wait would never end.
		Until.clocked("uploaded", () -> server.db().where("user_motions", "user_id", "1").size() == 1
				&& server.db().where("user_sleeps", "user_id", "1").size() == 1);
		JSONObject motion = server.db().where("user_motions", "user_id", "1").get(0);
		assertEquals(String.valueOf(steps), motion.getString("step_number"));
		JSONObject sleep = server.db().where("user_sleeps", "user_id", "1").get(0);
		// sleep_times is uploaded as total minutes: a page showing 7 hours 30 minutes gives
		// 7*60+30 = 450.
		int minutes = Integer.parseInt(text(mine, R.id.tv_healthy_sleep_hour)) * 60
				+ Integer.parseInt(text(mine, R.id.tv_healthy_sleep_minute));
		assertEquals(String.valueOf(minutes), sleep.getString("sleep_times"));
		// Each sleep segment is one child of the info layout, so the child count equals the length
		// of the uploaded sleep_list.
		assertEquals(mine.<LinearLayout>findViewById(R.id.ll_healthy_sleep_info).getChildCount(),
				sleep.getJSONArray("sleep_list").length());

		// the steps page: today's figures, this week's bars, seven days of rings
		mine.findViewById(R.id.ll_healthy_steps).performClick();
		Intent stepsIntent = shadowOf(mine).getNextStartedActivity();
		// For one's own health, the steps page gets today's date as search_time.
		assertEquals(TODAY, stepsIntent.getStringExtra("search_time"));
		HealthyStepsActivity stepsPage = Robolectric.buildActivity(HealthyStepsActivity.class, stepsIntent).setup().get();
		Until.done(() -> stepsPage.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		assertEquals(String.valueOf(steps), text(stepsPage, R.id.tv_hsteps_steps));
		// Day slot 7 is today, labelled MM-dd, which is TODAY from index 5 onward, without the
		// year and its dash.
		assertEquals(TODAY.substring(5), text(stepsPage, R.id.tv_hsteps_day_7));
		// The ring's progress is a whole percentage of 10000 from integer division: 3190 steps
		// gives 3190*100/10000 = 31.
		assertEquals(steps * 100 / 10000, stepsPage.<CircleProgressBar>findViewById(R.id.pb_hsteps_day_7).getProgress());
		assertEquals(View.VISIBLE, stepsPage.findViewById(R.id.img_hsteps_walk_more_2).getVisibility());
		assertEquals("今天走得比 100% 的人多", text(stepsPage, R.id.tv_hhs_walk_more_percent));

		// the sleep page: the night's segments from start to end, and today's bar
		mine.findViewById(R.id.ll_healthy_sleep).performClick();
		HealthySleepActivity sleepPage = Robolectric.buildActivity(HealthySleepActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		Until.done(() -> sleepPage.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		// The sleep page repeats the health page's hours, and its start time is the first uploaded
		// segment's start_time.
		assertEquals(text(mine, R.id.tv_healthy_sleep_hour), text(sleepPage, R.id.tv_hsleep_hour));
		assertEquals(sleep.getJSONArray("sleep_list").getJSONObject(0).getString("start_time"),
				text(sleepPage, R.id.tv_hsleep_start_time));
		// Only today's slot, day 7, has a bar. Day 6 is INVISIBLE rather than GONE, so it keeps
		// its space in the row.
		assertEquals(View.VISIBLE, sleepPage.<FrameLayout>findViewById(R.id.fl_hsleep_day_7).getVisibility());
		assertEquals(View.INVISIBLE, sleepPage.<FrameLayout>findViewById(R.id.fl_hsleep_day_6).getVisibility());
	}

	@Test
	public void aDayWithoutRecordsShowsNoData() throws Exception {
		// A date with no records for user 1: both pages end in NODATA instead of SUCCESS.
		Intent intent = new Intent(app, HealthyStepsActivity.class).putExtra("user_id", "1").putExtra("search_time", "2020-01-01");
		HealthyStepsActivity steps = Robolectric.buildActivity(HealthyStepsActivity.class, intent).setup().get();
		Until.done(() -> steps.getLoadViewManager().getLoadState() == HHLoadState.NODATA);
		intent = new Intent(app, HealthySleepActivity.class).putExtra("user_id", "1").putExtra("search_time", "2020-01-01");
		HealthySleepActivity sleep = Robolectric.buildActivity(HealthySleepActivity.class, intent).setup().get();
		Until.done(() -> sleep.getLoadViewManager().getLoadState() == HHLoadState.NODATA);
	}

	@Test
	public void theCalendarMarksTheDaysWithStepsAndOpensOne() throws Exception {
		// A motion row for today with 5200 steps, so the calendar marks today and the day page
		// shows 5200.
		server.db().table("user_motions").add(new JSONObject().put("user_id", "1").put("update_time", TODAY + " 09:00:00")
				.put("step_number", "5200").put("calorie", "180").put("motion_distance", "3600"));
		Intent stepsIntent = new Intent(app, HealthyStepsActivity.class).putExtra("user_id", "1").putExtra("search_time", TODAY);
		HealthyStepsActivity steps = Robolectric.buildActivity(HealthyStepsActivity.class, stepsIntent).setup().get();
		// The top button of the steps page opens the date chooser with type 1.
		steps.findViewById(R.id.hh_ll_top_more).performClick();
		Intent dates = shadowOf(steps).getNextStartedActivity();
		assertEquals("1", dates.getStringExtra("type"));
		HealthySleepChooseDateActivity choose = Robolectric.buildActivity(HealthySleepChooseDateActivity.class, dates).setup().get();
		Until.done(() -> choose.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		com.sch.calendar.CalendarView calendar = choose.findViewById(R.id.cb_hscd_calendar);
		// The calendar opens on the current month, so today's cell is found by its day number.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		assertEquals(R.drawable.shape_calendar_day_already, marked(calendar, today));
		// Day 1 is checked as unmarked only when it is not today, since on the 1st it is today's
		// marked cell.
		if (today > 1) {
			assertEquals(0, marked(calendar, 1));
		}

		// A tap on a marked day opens that day's steps page.
		cell(calendar, today).performClick();
		Intent day = shadowOf(choose).getNextStartedActivity();
		assertEquals(HealthyStepsActivity.class.getName(), day.getComponent().getClassName());
		HealthyStepsActivity dayPage = Robolectric.buildActivity(HealthyStepsActivity.class, day).setup().get();
		Until.done(() -> dayPage.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		assertEquals("5200", text(dayPage, R.id.tv_hsteps_steps));

		// the month before: its own records
		Calendar before = Calendar.getInstance();
		// Day 10 exists in every month, so setting it after going back a month never rolls over;
		// the 11th gets no row and serves as the unmarked check.
		before.add(Calendar.MONTH, -1);
		before.set(Calendar.DAY_OF_MONTH, 10);
		server.db().table("user_motions").add(new JSONObject().put("user_id", "1").put("step_number", "800")
				.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(before.getTime())));
		((android.view.ViewGroup) calendar.getChildAt(0)).getChildAt(0).performClick();
		Until.done(() -> marked(calendar, 10) == R.drawable.shape_calendar_day_already);
		assertEquals(0, marked(calendar, 11));
	}

	/** The cell of that day of the month shown. */
	private static View cell(com.sch.calendar.CalendarView calendar, int dayOfMonth) {
		// The first two children of the calendar are not week rows, so the search starts at index
		// 2.
		for (int w = 2; w < calendar.getChildCount(); w++) {
			android.view.ViewGroup week = (android.view.ViewGroup) calendar.getChildAt(w);
			for (int d = 0; d < week.getChildCount(); d++) {
				android.view.ViewGroup cell = (android.view.ViewGroup) week.getChildAt(d);
				// A cell is matched only if it has a child that is fully opaque and shows the day
				// number. Cells with a dimmed child and the same number are not matched, and empty
				// cells are skipped.
				if (cell.getChildCount() > 0 && cell.getChildAt(0).getAlpha() == 1f && String.valueOf(dayOfMonth)
						.equals(((TextView) cell.getChildAt(0).findViewById(R.id.tv_day_of_month)).getText().toString())) {
					return cell;
				}
			}
		}
		// A day missing from the shown month fails the test at once instead of returning null.
		throw new AssertionError("no day " + dayOfMonth);
	}

	/** The drawable resource behind that day's number (0: a plain colour). */
	private static int marked(com.sch.calendar.CalendarView calendar, int dayOfMonth) {
		android.graphics.drawable.Drawable background = ((android.view.ViewGroup) cell(calendar, dayOfMonth))
				.getChildAt(0).findViewById(R.id.tv_day_of_month).getBackground();
		// A ColorDrawable is a plain colour and maps to 0; any other background is traced through
		// its shadow to the resource it was created from.
		return background instanceof android.graphics.drawable.ColorDrawable ? 0
				: shadowOf(background).getCreatedFromResId();
	}
}
