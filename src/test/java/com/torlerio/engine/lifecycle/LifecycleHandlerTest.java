/*
 * Checks that the lifecycle handler tracks started activities across the whole app, not just
 * MainActivity. The foreground call should come once at the first start, and the background call
 * only when the last started activity stops. The handler is also expected to keep the screen on
 * for any activity window.
 */
package com.torlerio.engine.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.WindowManager;

import com.garsavel.fastupgraded.MainActivity;
import com.torlerio.enginestub.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleHandlerTest {
    private static final String FOREGROUND = "LifecycleHandler.onApplicationWillEnterForeground";
    private static final String BACKGROUND = "LifecycleHandler.onApplicationDidEnterBackground";

    @Before
    public void setUp() {
        Engine.reset();
    }

    @Test
    public void oneForegroundForTheFirstStartAndOneBackgroundForTheLastStop() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // A plain Activity, not MainActivity, is still counted as started.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Destroying MainActivity while the second activity is still started must not report
        // background.
        first.pause().stop().destroy();
        assertEquals(1, Engine.calls(FOREGROUND).size());
        assertEquals(0, Engine.calls(BACKGROUND).size());

        second.pause().stop();
        assertEquals(1, Engine.calls(BACKGROUND).size());
        // The keep-screen-on flag is expected even on the plain Activity's window.
        assertNotEquals(0, second.get().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        second.destroy();
    }
}
