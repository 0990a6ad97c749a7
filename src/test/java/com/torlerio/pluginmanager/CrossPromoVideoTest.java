/*
 * Tests CrossPromoVideo, which loads a file from the activity's cache directory into a player,
 * shows it in a popup window, and reports clicks and errors to Engine. Loading completes only when
 * the main looper runs, so tests idle between cacheVideo and hasVideo or showVideo. shown() does
 * that whole sequence for a file and returns the popup. The player and popupWindow fields are read
 * reflectively to check when they are created and released.
 */
package com.torlerio.pluginmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.garsavel.fastupgraded.MainActivity;
import com.google.android.exoplayer2.r0;
import com.torlerio.enginestub.Engine;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoVideoTest {
    private ActivityController<MainActivity> c;
    private CrossPromoVideo v;

    @Before
    public void setUp() {
        Engine.reset();
        c = Robolectric.buildActivity(MainActivity.class).setup();
        v = CrossPromoVideo.getInstance();
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    /**
     * Writes a file of the given number of zero bytes into the cache directory. cacheVideo is
     * given only the name, relative to that directory.
     */
    private File file(String name, int bytes) throws Exception {
        File f = new File(c.get().getCacheDir(), name);
        Files.write(f.toPath(), new byte[bytes]);
        return f;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private r0 player() {
        return ReflectionHelpers.getField(v, "player");
    }

    private PopupWindow shown(int bytes) throws Exception {
        file("v.mp4", bytes);
        assertTrue(v.cacheVideo("v.mp4"));
        idle(0);
        assertTrue(v.showVideo(10, 20, 300, 200, true));
        idle(0);
        return ReflectionHelpers.getField(v, "popupWindow");
    }

    private static int calls(String name) {
        return Engine.calls("CrossPromoVideo." + name).size();
    }

    @Test
    public void cachedFileIsReadyOnceLoadedAndSamePathAtOnce() throws Exception {
        file("a.mp4", 100);
        // cacheVideo accepts at once, but hasVideo and showVideo stay negative until the looper
        // has run the loading.
        assertTrue(v.cacheVideo("a.mp4"));
        assertFalse(v.hasVideo());
        assertFalse(v.showVideo(0, 0, 10, 10, false));
        idle(0);
        assertTrue(v.hasVideo());
        r0 p = player();
        // Caching the path already loaded succeeds right away and keeps the same player instance,
        // with no error reported.
        assertTrue(v.cacheVideo("a.mp4"));
        assertTrue(v.hasVideo());
        assertSame(p, player());
        assertEquals(0, calls("onError"));
    }

    @Test
    public void missingOrUnreadableFilesReportError() throws Exception {
        // An empty name, a missing file and a directory are all refused, and these three refusals
        // produce two onError calls.
        assertFalse(v.cacheVideo(""));
        assertFalse(v.cacheVideo("none.mp4"));
        new File(c.get().getCacheDir(), "dir").mkdir();
        assertFalse(v.cacheVideo("dir"));
        assertEquals(2, calls("onError"));
        File a = file("a.mp4", 10);
        v.cacheVideo("a.mp4");
        idle(0);
        // After the loaded file is deleted, caching it again fails and the video is dropped.
        a.delete();
        assertFalse(v.cacheVideo("a.mp4"));
        assertFalse(v.hasVideo());
        // This file is accepted but deleted before the looper runs, so the failure surfaces only
        // during loading. Each of the two cases adds one error, for four in all.
        File b = file("b.mp4", 10);
        assertTrue(v.cacheVideo("b.mp4"));
        b.delete();
        idle(0);
        assertFalse(v.hasVideo());
        assertEquals(4, calls("onError"));
    }

    @Test
    public void showPlaysAtPlaceAndSizeAndEndHides() throws Exception {
        // The popup takes the requested 300 by 200 size. It is centred and offset by x 10 and y
        // 20, so the position is measured from the centre.
        PopupWindow w = shown(1000);
        assertTrue(w.isShowing());
        assertEquals(300, w.getWidth());
        assertEquals(200, w.getHeight());
        WindowManager.LayoutParams lp =
                (WindowManager.LayoutParams) w.getContentView().getRootView().getLayoutParams();
        assertEquals(Gravity.CENTER, lp.gravity);
        assertEquals(10, lp.x);
        assertEquals(20, lp.y);
        assertTrue(player().i());
        // Idling to exactly position 999 leaves the popup up. One more millisecond ends playback,
        // which hides the popup, clears hasVideo and releases the player.
        idle(999 - player().getCurrentPosition());
        assertEquals(999, player().getCurrentPosition());
        assertTrue(w.isShowing());
        idle(1);
        assertFalse(w.isShowing());
        assertFalse(v.hasVideo());
        assertNull(player());
    }

    @Test
    public void pauseKeepsPositionAndResumeSeeksBackAndPlays() throws Exception {
        PopupWindow w = shown(1000);
        idle(300);
        // Pausing the activity freezes the position across 500 ms of idle time.
        c.pause();
        r0 p = player();
        long at = p.getCurrentPosition();
        assertFalse(p.i());
        idle(500);
        assertEquals(at, p.getCurrentPosition());
        p.a(0, 0L);
        // After resume, the position is back within 50 ms of the one saved at pause, and the popup
        // is still showing.
        c.resume();
        assertTrue(p.i());
        assertTrue(w.isShowing());
        assertEquals(at, p.getCurrentPosition(), 50);
    }

    @Test
    public void clickReportsAndBlockingHideReleases() throws Exception {
        PopupWindow w = shown(1000);
        // A click on the video view reports one onClicked. A blocking hide then releases the
        // player and hides the popup before returning.
        w.getContentView().performClick();
        assertEquals(1, calls("onClicked"));
        v.hideVideo(true);
        assertNull(player());
        assertFalse(w.isShowing());
        assertFalse(v.hasVideo());
    }

    @Test
    public void blockingHideFromGameThreadLetsPlaybackEndOnUiThread() throws Exception {
        PopupWindow w = shown(1000);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000)); // the end is due before the release
        Thread game = new Thread(() -> v.hideVideo(true));
        game.start();
        while (game.getState() != Thread.State.WAITING) Thread.sleep(1);
        Thread ui = new Thread(v::hasVideo); // takes the lock as the end of playback does
        ui.start();
        ui.join(5000);
        boolean blocked = ui.isAlive();
        if (blocked) game.interrupt(); // lets the game thread go, so a failure does not hang
        assertFalse(blocked);
        // Running the pending UI work lets the blocked hide complete. Afterwards the game thread
        // has finished and the popup is gone.
        idle(0);
        game.join(5000);
        assertFalse(game.isAlive() || w.isShowing());
    }
}
