/*
 * Drives ConsentManager.showConsent inside a set-up MainActivity and checks how the popup's
 * WebView and its JavaScript bridge report back to Engine. show() opens the popup and captures it
 * with its WebView. post() feeds a message through the AndroidWebInterface object the way page
 * script would. idle() advances the main looper clock to reach the timeout. assertLog compares the
 * ConsentManager calls that Engine recorded, in order.
 */
package com.torlerio.pluginmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.garsavel.fastupgraded.MainActivity;
import com.torlerio.enginestub.Engine;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    private ActivityController<MainActivity> c;
    private PopupWindow popup;
    private WebView view;

    @Before
    public void setUp() {
        Engine.reset();
        c = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        if (c != null) c.pause().stop().destroy();
    }

    private void show() {
        // The timeout is 1000 ms. The popup is taken as the latest one the application shadow saw.
        assertTrue(ConsentManager.getInstance().showConsent("https://c.test/p?v=1", 1000));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        view = (WebView) popup.getContentView();
        assertTrue(popup.isShowing());
    }

    private void post(String msg) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("AndroidWebInterface");
        Method m = bridge.getClass().getMethod("postMessage", String.class);
        m.setAccessible(true);
        m.invoke(bridge, msg);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertLog(String... calls) {
        assertEquals(Arrays.asList(calls).toString(), Engine.callsStartingWith("ConsentManager.").toString());
    }

    @Test
    public void pageMessagesReachNativeAndLoadedFalseCloses() throws Exception {
        show();
        // The URL already has a query, so the os parameter is appended with "&".
        assertEquals("https://c.test/p?v=1&os=Android", shadowOf(view).getLastLoadedUrl());
        // An ordinary message is forwarded to native code and leaves the popup open, while
        // "loaded": false closes it at once. Idling past the timeout afterwards adds nothing to
        // the log.
        post("{\"accept\":true}");
        assertTrue(popup.isShowing());
        post("{\"loaded\": false}");
        assertFalse(popup.isShowing());
        idle(1000);
        assertLog("ConsentManager.nativePostMessage({\"accept\":true})");
    }

    @Test
    public void badMessageFailsAndCloseWindowReportsClosed() throws Exception {
        show();
        // A message that is not JSON closes the popup and reports a failure.
        post("not json");
        assertFalse(popup.isShowing());
        assertLog("ConsentManager.nativeWebViewFailed()");
        show();
        // The page closing its own window closes the popup and reports closed. The log was not
        // reset, so both reports appear in order.
        shadowOf(view).getWebChromeClient().onCloseWindow(view);
        assertFalse(popup.isShowing());
        idle(1000);
        assertLog("ConsentManager.nativeWebViewFailed()", "ConsentManager.nativeWebViewClosed()");
    }

    @Test
    public void timesOutUnlessLoadedReported() throws Exception {
        show();
        PopupWindow stalled = popup;
        // Nothing fires at 999 ms. At 1000 ms the popup closes and a timeout is reported.
        idle(999);
        assertLog();
        idle(1);
        assertFalse(stalled.isShowing());
        assertLog("ConsentManager.nativeWebViewTimeout()");
        // With the log cleared, a "loaded": true message cancels the timeout, so the popup
        // survives the full 1000 ms and nothing is logged.
        Engine.reset();
        show();
        post("{\"loaded\": true}");
        idle(1000);
        assertTrue(popup.isShowing());
        assertLog();
    }

    @Test
    public void beforeOnCreateReturnsFalse() {
        // Once the activity is destroyed, showConsent refuses. Setting c to null stops tearDown
        // from destroying it a second time.
        c.pause().stop().destroy();
        c = null;
        assertFalse(ConsentManager.getInstance().showConsent("https://c.test/p?v=1", 1000));
    }
}
