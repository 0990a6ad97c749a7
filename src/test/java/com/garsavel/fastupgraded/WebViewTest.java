/*
 * Opens web popups through the WebView singleton and inspects them with Robolectric shadows. Each
 * test reads the engine calls prefixed "WebView." and drives the main looper clock to reach
 * timeouts. The tests expect these rules: ids are returned in order of opening; each page fills
 * the window; a page that never starts is closed and reported after its timeout; closing, by the
 * page or by dismissing the popup, is reported once per id and stops the timeout.
 */
package com.garsavel.fastupgraded;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.PopupWindow;

import com.torlerio.enginestub.Engine;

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
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * Set to null by a test that destroys the activity itself, so tearDown skips it.
     */
    private ActivityController<MainActivity> c;

    @Before
    public void setUp() {
        Engine.reset();
        c = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        if (c != null) c.pause().stop().destroy();
    }

    private static PopupWindow popup() {
        // Returns the popup shown most recently in the application, or null if none was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static android.webkit.WebView view(PopupWindow p) {
        return (android.webkit.WebView) p.getContentView();
    }

    private static void idle(long ms) {
        // Advances the main looper clock by the given time and runs delayed tasks that fall due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertLog(String... calls) {
        // Only engine calls that start with "WebView." count, compared as the string of the whole
        // list, so both order and count matter.
        assertEquals(Arrays.asList(calls).toString(), Engine.callsStartingWith("WebView.").toString());
    }

    @Test
    public void openUrlAndHtmlShowFullWindowPopups() {
        WebView w = WebView.getInstance();
        // Ids follow the order of opening: 1 here, then 2 for the HTML page below.
        assertEquals(1, w.openUrl("https://a.test/x", 5000));
        PopupWindow p = popup();
        assertTrue(p.isShowing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, p.getWidth());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, p.getHeight());
        assertEquals("https://a.test/x", shadowOf(view(p)).getLastLoadedUrl());

        assertEquals(2, w.openHtml("<b>hi</b>", 5000));
        // A second open shows a new popup rather than reusing the first.
        assertNotSame(p, popup());
        assertTrue(popup().isShowing());
        ShadowWebView.LoadData d = shadowOf(view(popup())).getLastLoadData();
        assertEquals("<b>hi</b> text/html", d.data + " " + d.mimeType);
        // Opening and loading report nothing to the engine.
        assertLog();
    }

    @Test
    public void onlyPagesThatNeverStartedTimeOut() {
        WebView w = WebView.getInstance();
        w.openUrl("https://a.test/", 1000);
        PopupWindow started = popup();
        w.openHtml("<p>", 1000);
        PopupWindow stalled = popup();
        android.webkit.WebView v = view(started);
        // Only the URL page is marked started; the HTML page (id 2) never is.
        shadowOf(v).getWebViewClient().onPageStarted(v, "https://a.test/", null);
        // Nothing is reported at 999 ms of the 1000 ms timeout; the next millisecond triggers it.
        idle(999);
        assertLog();
        idle(1);
        assertTrue(started.isShowing());
        assertFalse(stalled.isShowing());
        // The stalled popup is dismissed, and its close is reported before its timeout. The
        // started page stays open and is never reported.
        assertLog("WebView.nativeWebViewClosed(2)", "WebView.nativeWebViewTimeout(2)");
    }

    @Test
    public void closingReportsOnceForItsId() {
        WebView w = WebView.getInstance();
        w.openUrl("https://a.test/", 1000);
        w.openUrl("https://b.test/", 1000);
        PopupWindow p = popup();
        WebChromeClient chrome = shadowOf(view(p)).getWebChromeClient();
        // Popup 2 closes itself, which dismisses it and reports its id.
        chrome.onCloseWindow(view(p));
        assertFalse(p.isShowing());
        assertLog("WebView.nativeWebViewClosed(2)");
        // A second close request and a dismiss of the already-closed popup 2 add nothing. Popup 1
        // never started, so after 1000 ms it reports closed and then timeout.
        chrome.onCloseWindow(view(p));
        p.dismiss();
        idle(1000);
        assertLog("WebView.nativeWebViewClosed(2)", "WebView.nativeWebViewClosed(1)",
                "WebView.nativeWebViewTimeout(1)");
    }

    @Test
    public void dismissingThePopupReportsClosed() {
        WebView.getInstance().openUrl("https://a.test/", 1000);
        // Dismissing from outside is reported like a close, and it cancels the timeout: no timeout
        // entry follows after 1000 ms.
        popup().dismiss();
        idle(1000);
        assertLog("WebView.nativeWebViewClosed(1)");
    }

    @Test
    public void beforeOnCreateReturnsZero() {
        // After onDestroy the listener holds no activity, just as before onCreate, so both opens
        // should return 0 and show no popup.
        c.pause().stop().destroy();
        c = null;
        assertEquals(0, WebView.getInstance().openUrl("https://a.test/", 1000));
        assertEquals(0, WebView.getInstance().openHtml("<p>", 1000));
        assertNull(popup());
    }
}
