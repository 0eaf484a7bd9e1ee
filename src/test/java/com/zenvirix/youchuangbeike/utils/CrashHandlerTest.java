/*
 * Sends one exception through the default uncaught-exception handler and follows it through three
 * steps. First, the crash log is written under AppPaths.logDir. Second, a restart alarm carries
 * the log text to SplashActivity. Third, the splash posts a bug report to the StubServer. crash
 * installs a SecurityManager whose checkExit throws, so the handler's attempt to exit the process
 * shows up as an exception instead of ending the test JVM.
 */
package com.zenvirix.youchuangbeike.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.constant.AppPaths;
import com.zenvirix.youchuangbeike.ui.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

/**
 * A crash (the handler AlbetiaApplication installs): its log is written to the log folder, the app
 * restarts at the splash with the log in "error", and the splash reports it to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The crash handler ends the process; here that exit is stopped and seen. */
	@SuppressWarnings("removal")
	private static void crash(Thread.UncaughtExceptionHandler handler, Throwable error) {
		// checkPermission is overridden with an empty body so every other permission is granted;
		// only exiting is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			handler.uncaughtException(Thread.currentThread(), error);
			// Reaching this line means the handler returned without trying to exit.
			fail("the process would go on");
		} catch (SecurityException exit) {
			assertEquals("exit 1", exit.getMessage());
		} finally {
			// The manager is removed in finally, so a failed assertion cannot leave exits blocked
			// for later tests.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void aCrashIsLoggedAndReportedOnTheNextStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		long before = System.currentTimeMillis();

		crash(handler, new IllegalStateException("坏了", new ArithmeticException("/ by zero")));

		File log = null;
		for (File file : new File(AppPaths.logDir).listFiles()) {
			// A crash- file counts if it was modified no more than one second before the crash was
			// sent, which allows for coarse file timestamps. Older logs are passed over, and if
			// several files match, the last one listed wins.
			if (file.getName().startsWith("crash-") && file.lastModified() >= before - 1000) {
				log = file;
			}
		}
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(text.contains("IllegalStateException: 坏了"));
		assertTrue(text.contains("ArithmeticException: / by zero"));

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		// The restart intent carries the whole log text, not a file path.
		assertEquals(text, restart.getStringExtra("error"));

		Robolectric.buildActivity(SplashActivity.class, restart).setup();
		Until.done(() -> !server.db().table("bug_reports").isEmpty());
		JSONObject report = server.db().table("bug_reports").get(0);
		assertEquals("99", report.getString("project_id"));
		assertEquals(text, report.getString("error"));
	}
}
