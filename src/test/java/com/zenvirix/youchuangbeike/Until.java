package com.zenvirix.youchuangbeike;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.albetia.hhbaseutils.ModelUtils;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.model.login.LoginModel;
import com.zenvirix.youchuangbeike.ui.MainActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** What the tests of the remaining screens share: waiting for the worker threads, and a logged-in user. */
public final class Until {

	/** Runs the main looper, with short sleeps for the worker threads, until the condition holds (at most 15 s). */
	public static void done(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Logs in user 1 of the server stand-in the way LoginActivity keeps the answer. */
	public static void loggedIn(Context context) {
		UserPrefs.saveLoginModel(context, ModelUtils.getModel(LoginModel.class, UserApi.login("13800000001", "123456", "")));
	}

	/** MainActivity started the way the launcher does, on its health tab (tapped as a user would). */
	public static MainActivity healthTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_healthy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
