/*
 * Covers the three measurement pages reached from my health, each opened with the watch connected
 * and my health's first sync done. A measurement is started from the page, and its label shows the
 * running state until the reading arrives. The test then checks the bars, the row StubServer
 * stored for user 1, and the history list, whose first row opens the same page again with that
 * record's id. Pages opened with another user's id either load that user's data without a measure
 * button or show no data at all, and the watch link is closed after each test.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import static com.zenvirix.youchuangbeike.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.ble.BleClientHolder;
import com.zenvirix.stub.watch.StubWatch;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.LoggedInTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Heart rate, blood pressure and blood oxygen: measured on the watch from my health, stored on
 * the server stand-in, shown with the last seven, and their histories; another user's page only
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthyMeasureTest extends LoggedInTestBase {

	/**
	 * Address given to the StubWatch, used both to open my health and to close its link in
	 * tearDown.
	 */
	private static final String ADDRESS = "C1:00:00:00:00:0C";

	private Application app;
	private HealthyActivity mine;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		new StubWatch(ADDRESS);
		mine = HealthyTodayTest.openMyHealth(app, ADDRESS);
		// the watch has answered my health's syncs
		Until.clocked("synced", () -> !"--".equals(text(mine, R.id.tv_healthy_sleep_hour)));
	}

	@After
	public void tearDown() throws Exception {
		// The link is closed without checking first, because setUp always waited for the watch's
		// syncs through my health.
		BleClientHolder.getClient(app).getBleDevice(ADDRESS).disconnect();
		// the SDK's link outlives the test: the next test starts from a closed one
		Until.clocked("disconnected", () -> !BleClientHolder.getClient(app).getBleDevice(ADDRESS).isConnected());
	}

	/**
	 * Clicks a tile and builds the activity from the intent that tile started for the given class.
	 */
	private <T extends HHBaseDataActivity> T open(Activity from, int click, Class<T> type) throws Exception {
		from.findViewById(click).performClick();
		return Screens.open(type, Screens.started(from, type));
	}

	/** Measures on the watch and waits for the page to show the stored reading. */
	private void measure(Activity page, int button, int label, int value, String expected) throws Exception {
		// The label changes as soon as the button is clicked, before the reading arrives, and
		// returns to its idle text once the reading is shown.
		page.findViewById(button).performClick();
		assertEquals("测量中…", text(page, label));
		Until.clocked("measured", () -> expected.equals(text(page, value)));
		assertEquals("开始测量", text(page, label));
	}

	/** The history opened from the page's top button, and its first row opened again. */
	private <T extends HHBaseDataActivity> T history(Activity page, Class<? extends Activity> historyType, int rowText,
			String expected, String recordId, Class<T> detailType) throws Exception {
		// The history is reached from the base screen's top button.
		page.findViewById(R.id.hh_ll_top_more).performClick();
		Activity history = Robolectric.buildActivity(historyType, shadowOf(page).getNextStartedActivity()).setup().get();
		// Waits until the list holds a row beyond its headers and footers.
		Until.done(() -> {
			ListView shown = history.findViewById(R.id.hh_lv_base);
			return shown != null && shown.getAdapter() != null
					&& shown.getAdapter().getCount() > shown.getHeaderViewsCount() + shown.getFooterViewsCount();
		});
		ListView list = history.findViewById(R.id.hh_lv_base);
		int first = list.getHeaderViewsCount();
		assertEquals(expected, ((TextView) list.getAdapter().getView(first, null, list).findViewById(rowText)).getText().toString());
		// Clicking the first row starts the same kind of page, with the record's id in record_id.
		list.performItemClick(null, first, 0);
		Intent detail = shadowOf(history).getNextStartedActivity();
		assertEquals(recordId, detail.getStringExtra("record_id"));
		T again = Robolectric.buildActivity(detailType, detail).setup().get();
		// The reopened page must finish loading that record before its fields are read.
		Until.done(() -> again.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		return again;
	}

	@Test
	public void heartRateIsMeasuredAndKept() throws Exception {
		HealthyHeartRateActivity page = open(mine, R.id.ll_healthy_hr, HealthyHeartRateActivity.class);
		assertEquals(HHLoadState.SUCCESS, page.getLoadViewManager().getLoadState());
		assertEquals("--", text(page, R.id.tv_hr_num));
		// With no readings yet, the first bar is hidden.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.view_hr_times_1).getVisibility());
		measure(page, R.id.ll_hr_measure, R.id.tv_hr_measure, R.id.tv_hr_num, "72");
		// The new reading also fills the first bar.
		assertEquals("72", text(page, R.id.tv_hr_times_1));
		assertEquals("72", server.db().where("heart_rates", "user_id", "1").get(0).getString("heartbeat_num"));
		// Both the history's first row and the reopened page show the reading stored under
		// heart_rate_id.
		HealthyHeartRateActivity again = history(page, HealthyHeartRateHistoryActivity.class, R.id.tv_ihhrh_hr, "72",
				server.db().where("heart_rates", "user_id", "1").get(0).getString("heart_rate_id"), HealthyHeartRateActivity.class);
		assertEquals("72", text(again, R.id.tv_hr_num));
	}

	@Test
	public void bloodPressureIsMeasuredAndKept() throws Exception {
		HealthyBloodPressureActivity page = open(mine, R.id.ll_healthy_bp, HealthyBloodPressureActivity.class);
		assertEquals("--/--", text(page, R.id.tv_bp_bp));
		measure(page, R.id.ll_bp_measure, R.id.tv_bp_measure, R.id.tv_bp_bp, "118/76");
		// The first bar puts the diastolic value above the systolic one, so 118/76 becomes 76, a
		// newline, then 118.
		assertEquals("76\n118", text(page, R.id.tv_bp_times_1));
		// Only one reading exists, so the second slot stays hidden.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.fl_bp_time_2).getVisibility());
		history(page, HealthyBloodPressureHistoryActivity.class, R.id.tv_ihbph_bp, "118/76",
				server.db().where("blood_pressures", "user_id", "1").get(0).getString("record_id"), HealthyBloodPressureActivity.class);
	}

	@Test
	public void bloodOxygenIsMeasuredAndKept() throws Exception {
		HealthyBloodOxygenActivity page = open(mine, R.id.ll_healthy_o2, HealthyBloodOxygenActivity.class);
		assertEquals("--", text(page, R.id.tv_bo_bo));
		measure(page, R.id.ll_bo_measure, R.id.tv_bo_measure, R.id.tv_bo_bo, "98");
		history(page, HealthyBloodOxygenHistoryActivity.class, R.id.tv_ihboh_bo, "98",
				server.db().where("blood_oxygens", "user_id", "1").get(0).getString("record_id"), HealthyBloodOxygenActivity.class);
		// my health shows the newest reading when it comes back
		HealthyActivity back = Robolectric.buildActivity(HealthyActivity.class, mine.getIntent()).setup().get();
		// The rebuilt page reads the latest blood oxygen value from the server, not the first
		// sync's.
		Until.done(() -> "98".equals(text(back, R.id.tv_healthy_o2)));
	}

	@Test
	public void anotherUsersPagesOnlyShow() throws Exception {
		// user_id 2 opens another user's heart rate page, which loads their stored 72 but hides
		// the measure button.
		HealthyHeartRateActivity shared = Robolectric.buildActivity(HealthyHeartRateActivity.class,
				new Intent(app, HealthyHeartRateActivity.class).putExtra("user_id", "2")).setup().get();
		Until.done(() -> shared.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		assertEquals("72", text(shared, R.id.tv_hr_num));
		assertEquals(View.GONE, shared.findViewById(R.id.ll_hr_measure).getVisibility());
		HealthyBloodPressureActivity none = Robolectric.buildActivity(HealthyBloodPressureActivity.class,
				new Intent(app, HealthyBloodPressureActivity.class).putExtra("user_id", "3")).setup().get();
		// user_id 3 has no blood pressure records, so the page ends in NODATA.
		Until.done(() -> none.getLoadViewManager().getLoadState() == HHLoadState.NODATA);
	}

	@Test
	public void heartRateIsMeasuredAgainOnThePageLeftForItsHistory() throws Exception {
		HealthyHeartRateActivity page = open(mine, R.id.ll_healthy_hr, HealthyHeartRateActivity.class);
		measure(page, R.id.ll_hr_measure, R.id.tv_hr_measure, R.id.tv_hr_num, "72");
		history(page, HealthyHeartRateHistoryActivity.class, R.id.tv_ihhrh_hr, "72",
				server.db().where("heart_rates", "user_id", "1").get(0).getString("heart_rate_id"), HealthyHeartRateActivity.class);

		// The page stays usable after its history and a reopened copy were shown: a second
		// measurement runs, and the server then holds two heart rate rows for user 1.
		page.findViewById(R.id.ll_hr_measure).performClick();
		assertEquals("测量中…", text(page, R.id.tv_hr_measure));
		Until.clocked("measured again", () -> "开始测量".equals(text(page, R.id.tv_hr_measure)));
		Until.clocked("stored", () -> server.db().where("heart_rates", "user_id", "1").size() == 2);
	}
}
