/*
 * Tests IronSourceWrapper against the IronSource class's static state, which records the app key
 * and consent and can be stocked with ads. AsyncTask work runs inline. idle() drains the main
 * looper and returns the PluginManager calls Engine recorded, joined with semicolons, then clears
 * the log. Each assertion therefore sees only the calls made since the previous one.
 */
package com.torlerio.pluginmanager.plugins.ironsource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garsavel.fastupgraded.MainActivity;
import com.ironsource.mediationsdk.IronSource;
import com.torlerio.enginestub.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class IronSourceWrapperTest {
    private ActivityController<MainActivity> c;
    private IronSourceWrapper w;

    @Before
    public void setUp() {
        Engine.reset();
        IronSource.reset();
        // Running AsyncTask work directly on the calling thread makes the wrapper's background
        // steps finish before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Engine.CONFIG.put("getIronSourceAppKey", "key");
        c = Robolectric.buildActivity(MainActivity.class).setup();
        w = IronSourceWrapper.getInstance();
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    private String setup() {
        // The log is cleared first so the returned string holds only what this setup caused.
        Engine.LOG.clear();
        w.setup();
        return idle();
    }

    private static String idle() {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder s = new StringBuilder();
        for (Engine.Call call : Engine.callsStartingWith("PluginManager.")) s.append(call).append(';');
        Engine.LOG.clear();
        return s.toString();
    }

    @Test
    public void setupInitialisesWithKeyAndConsent() {
        setup();
        assertEquals("key", IronSource.appKey);
        // A user who is not a GDPR subject counts as consenting. A GDPR subject counts only once
        // hasConsentForProfiledAds is true.
        assertEquals(true, IronSource.consent);
        Engine.CONFIG.put("isGDPRSubject", true);
        setup();
        assertEquals(false, IronSource.consent);
        Engine.CONFIG.put("hasConsentForProfiledAds", true);
        setup();
        assertEquals(true, IronSource.consent);
    }

    @Test
    public void noFill() {
        setup();
        // Caching returns 1 when a request starts. With no fill, the failure arrives later as a
        // callback.
        assertEquals(1, w.cacheInterstitial("main"));
        assertEquals("PluginManager.onCacheFail(14, 0);", idle());
        // With nothing cached, showing and video calls are refused with -1 and produce no
        // callbacks.
        assertEquals(-1, w.showInterstitial("main"));
        assertEquals(-1, w.cacheVideo("v"));
        assertEquals(-1, w.showVideo("v"));
        assertEquals("", idle());
    }

    @Test
    public void interstitialWithFill() {
        setup();
        IronSource.stockInterstitial("main");
        assertEquals(1, w.cacheInterstitial("main"));
        assertEquals("PluginManager.onCacheSuccess(14, 0);", idle());
        // A second cache of an already loaded interstitial returns 0. Showing returns 1 and
        // reports success, and the ad is consumed.
        assertEquals(0, w.cacheInterstitial("main"));
        assertEquals(1, w.showInterstitial("main"));
        assertEquals("PluginManager.onSuccessAd();", idle());
        assertFalse(w.hasInterstitial("main"));
    }

    @Test
    public void rewardedVideo() {
        // The video is stocked before setup, so setup itself reports its cache success and
        // cacheVideo then returns 0. Showing reports start, a reward of 7 and success, and uses up
        // the video.
        IronSource.stockVideo("v", "coins", 7);
        assertEquals("PluginManager.onCacheSuccess(14, 2);", setup());
        assertEquals(0, w.cacheVideo("v"));
        assertEquals(1, w.showVideo("v"));
        assertEquals("PluginManager.onStartVideo();PluginManager.onVideoReward(true, 7);PluginManager.onSuccessVideo();", idle());
        assertFalse(w.hasVideo("v"));
    }
}
