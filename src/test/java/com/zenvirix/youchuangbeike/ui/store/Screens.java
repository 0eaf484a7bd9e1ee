package com.zenvirix.youchuangbeike.ui.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.wheelview.WheelView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the store tests share: opening a screen with the intent the app sent, the date picker. */
final class Screens {

	/** Starts the activity with the intent, and waits until a data screen has loaded. */
	static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		final T activity = Robolectric.buildActivity(type, intent).setup().get();
		if (activity instanceof HHBaseDataActivity) {
			Until.done(() -> ((HHBaseDataActivity) activity).getLoadViewManager().getLoadState() != HHLoadState.LOADING);
		}
		return activity;
	}

	static <T extends Activity> T open(Class<T> type) throws Exception {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The screen that the activity started last (also for a result), checked to be of that type. */
	static Intent started(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
		}
		return intent;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the date view, waits for the picker (it opens 300 ms later) and confirms the day it shows: today. */
	static void pickToday(Activity activity, int dateViewId) throws Exception {
		pickDay(activity, dateViewId, 0);
	}

	/** The same, with the year wheel turned that many years back. */
	static void pickDay(Activity activity, int dateViewId, int yearsBack) throws Exception {
		final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		activity.findViewById(dateViewId).performClick();
		Until.done(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup != null && popup != before && popup.isShowing();
		});
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		WheelView year = picker.findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() - yearsBack);
		picker.findViewById(R.id.tv_time_picker_sure).performClick();
	}
}
