/*
 * Test helpers that drive activities under Robolectric. They open a screen from an intent and, for
 * a data screen, wait until it leaves its loading state. They also read which screen an activity
 * started from Robolectric's started-activity queues, read and click views and the latest dialog,
 * work the date picker popup, look up a StubServer row and draw a window into a PNG. The
 * started-activity helpers take entries off the queues, so calling two of them for the same start
 * moves past it.
 */
package com.zenvirix.youchuangbeike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.stub.server.StubServer;
import com.zenvirix.wheelview.WheelView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start command and the tests: a screen opened with the intent the app
 * sends (or the one an activity started), what it shows, its dialogs and date picker, a row the
 * server stand-in keeps, and a screen saved as PNG.
 */
public final class Screens {

    private Screens() {
    }

    /** The intent the activity started last, waiting for it. */
    public static Intent startedBy(final Activity from) throws Exception {
        // A one-element array lets the lambda keep the intent it found while the condition is
        // checked.
        final Intent[] next = new Intent[1];
        Until.done(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Brings up the screen that the activity started last, with the intent it sent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent intent = startedBy(from);
        // An intent with no component fails here, before the class lookup.
        assertNotNull(intent.getComponent());
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Starts the activity with the intent the app sends, and waits until a data screen has loaded. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Only data screens are waited on; any other activity is returned right after setup.
        if (activity instanceof HHBaseDataActivity) {
            Until.done(() -> ((HHBaseDataActivity) activity).getLoadViewManager().getLoadState() != HHLoadState.LOADING);
        }
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type) throws Exception {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen that the activity started last (also for a result), checked to be of that type. */
    public static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Also fails when nothing was started; the started intent is taken off the queue either
        // way.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return intent;
    }

    /** The next screen the activity started (with or without a result): both of Robolectric's queues move on. */
    public static ShadowActivity.IntentForResult next(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Waits until the activity has started another screen, and gives it. */
    public static ShadowActivity.IntentForResult awaitNext(Activity activity) throws Exception {
        // Only peeks while waiting, so the entry is still there for next to take.
        Until.clocked("a started screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return next(activity);
    }

    /** The text of a TextView, or null while the screen's content is not shown yet. */
    public static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null rather than throwing while the view is absent, so it can be used inside a
        // wait.
        return view == null ? null : view.getText().toString();
    }

    public static String text(View view, int id) {
        // Unlike the activity form, this throws when the view is missing.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks the sure button of the latest DialogUtils.showDialog dialog. */
    public static void sure() {
        ShadowDialog.getLatestDialog().findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_sure).performClick();
    }

    public static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_msg)).getText().toString();
    }

    /** Taps the date view, waits for the picker (it opens 300 ms later) and confirms the day it shows: today. */
    public static void pickToday(Activity activity, int dateViewId) throws Exception {
        pickDay(activity, dateViewId, 0);
    }

    /** The same, with the year wheel turned that many years back. */
    public static void pickDay(Activity activity, int dateViewId, int yearsBack) throws Exception {
        // The popup shown before the tap is remembered so that an older picker is not mistaken for
        // the new one.
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        activity.findViewById(dateViewId).performClick();
        Until.done(() -> {
            // Each check moves the main looper's clock by 50 ms, so the picker's 300 ms delay
            // passes after about six checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup != before && popup.isShowing();
        });
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView year = picker.findViewById(R.id.year);
        // The year wheel moves back by yearsBack items; 0 leaves the current year.
        year.setCurrentItem(year.getCurrentItem() - yearsBack);
        picker.findViewById(R.id.tv_time_picker_sure).performClick();
    }

    /** A row of a table of the server stand-in whose field has the value. */
    public static JSONObject row(StubServer server, String table, String field, String value) {
        // Locked on the database object, so the lookup does not run while other code holding the
        // same lock changes it.
        synchronized (server.db()) {
            return server.db().where(table, field, value).get(0);
        }
    }

    /** Draws the activity's window into a PNG under the build folder's screens/. */
    public static File save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Pending main-thread work runs first, so the drawing shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out at the full display size, for example 720 × 1280 pixels under
        // AppStart's w360dp-h640dp-xhdpi, whether or not the window was laid out before.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Properties config = new Properties();
        // The test config properties on the classpath name the resource APK, and that file's
        // folder is taken as the build folder.
        try (InputStream in = Screens.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // the build folder is where aapt left the app's resources
        File dir = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "screens");
        // Creates screens/ on first use; a file with the same name is overwritten.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
