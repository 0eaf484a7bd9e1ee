/*
 * Checks the text format of GiveCenterListAdapter's countdown and what a row does when its
 * countdown runs out. The second test gives the adapter a CountDownManager and builds two rows,
 * then moves Robolectric's clock 4 s so that only the 2 s row finishes.
 */
package com.zenvirix.youchuangbeike.adapter.givecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.givecenter.GiveCenterGoosModel;
import com.zenvirix.youchuangbeike.utils.countdown.CountDownManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The give center's rows: the countdown text shows only the largest units left, and a finished
 * countdown ends its own row.
 */
@RunWith(RobolectricTestRunner.class)
public class GiveCenterListAdapterTest {

	@Test
	public void theCountdownShowsTheLargestUnitsLeft() {
		GiveCenterListAdapter adapter = new GiveCenterListAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
		// 3725 s is 1 hour (3600 s) plus 125 s, which is 2 minutes and 5 seconds; 90000 s is 25
		// hours, yet only the day is shown; 120 keeps its zero seconds; 0 gives an empty text.
		assertEquals("1小时2分5秒", adapter.formatDateTime(3725));
		assertEquals("1天", adapter.formatDateTime(90000));
		assertEquals("2分0秒", adapter.formatDateTime(120));
		assertEquals("59秒", adapter.formatDateTime(59));
		assertEquals("", adapter.formatDateTime(0));
	}

	@Test
	public void aFinishedCountdownEndsItsOwnRowAndAReusedRowCanSignUpAgain() {
		Context app = RuntimeEnvironment.getApplication();
		GiveCenterListAdapter adapter = new GiveCenterListAdapter(app, new ArrayList<>(Arrays.asList(give("2"), give("3600"))));
		// The task is set before getView, so the rows that are built have a countdown to follow.
		adapter.setCountDownTask(CountDownManager.create());
		ListView parent = new ListView(app);
		View first = adapter.getView(0, null, parent);
		View second = adapter.getView(1, null, parent);
		// After 4 s the first row (2 s) has run out and the second row (3600 s) has not.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		TextView signUp = first.findViewById(R.id.tv_item_give_center_sign_up);
		assertEquals(app.getString(R.string.is_end), signUp.getText().toString());
		assertEquals(app.getString(R.string.now_sign_up),
				((TextView) second.findViewById(R.id.tv_item_give_center_sign_up)).getText().toString());
		// the ended row is reused for a running period
		adapter.getView(1, first, parent);
		// signUp belongs to the view that was reused, so its enabled state shows the result of
		// rebinding it to a running row.
		assertTrue(signUp.isEnabled());
	}

	private static GiveCenterGoosModel give(String seconds) {
		GiveCenterGoosModel model = new GiveCenterGoosModel();
		// The time is the seconds left, as text; both flags are "0", so the row starts running and
		// not signed up.
		model.setTime(seconds);
		model.setIs_end("0");
		model.setIs_sign_up("0");
		return model;
	}
}
