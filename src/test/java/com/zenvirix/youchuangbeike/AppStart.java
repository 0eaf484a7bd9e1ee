/*
 * Runs the app from its launcher against a StubServer and saves four screens as PNG files. These
 * are the splash, the home screen once its goods grid has rows and two more seconds have passed,
 * and the health and user tabs after each is clicked. The launcher class comes from the package
 * manager's launch intent, so the test follows whatever the manifest declares. The server is
 * stopped in the finally block even when a wait or a save fails.
 */
package com.zenvirix.youchuangbeike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;

import com.zenvirix.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the server stand-in on 127.0.0.1, then the manifest's launcher under
 * the app's Application, followed into the main screen and its tabs; each screen is saved as a
 * PNG under the build folder's screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Port 0 lets the server take any free port.
        StubServer server = StubServer.start(0);
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
            Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("saved " + Screens.save(splash, "1-splash"));

            // The splash must start the main screen; follow waits for that intent and opens it.
            Activity main = Screens.follow(splash);
            Until.done(() -> main.findViewById(R.id.gv_mp_goods) != null
                    && ((GridView) main.findViewById(R.id.gv_mp_goods)).getChildCount() > 0);
            // two seconds more for the images, which Glide loads on its own threads
            long imagesIn = System.currentTimeMillis() + 2000;
            Until.done(() -> System.currentTimeMillis() > imagesIn);
            System.out.println("saved " + Screens.save(main, "2-home"));
            // Tabs and file names pair by index, so each click is saved under the name at the same
            // position.
            int[] tabs = {R.id.rb_main_healthy, R.id.rb_main_user};
            String[] names = {"3-health", "4-me"};
            for (int i = 0; i < tabs.length; i++) {
                ((RadioButton) main.findViewById(tabs[i])).performClick();
                System.out.println("saved " + Screens.save(main, names[i]));
            }
        } finally {
            server.stop();
        }
    }
}
