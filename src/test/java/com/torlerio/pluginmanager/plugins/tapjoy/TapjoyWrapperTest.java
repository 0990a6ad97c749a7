/*
 * Tests TapjoyWrapper with the Tapjoy class's static state, which tracks the connection, the GDPR
 * flags and placements stocked with content. setup() and idle() drain the main looper. idle()
 * returns the PluginManager calls recorded since the last drain, joined with semicolons, and
 * clears the log. cycle() takes one placement through a refused show, a cache, a show and a second
 * refused show. It splits the expected string at its first semicolon into the caching callback and
 * the showing callbacks.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garsavel.fastupgraded.MainActivity;
import com.tapjoy.Tapjoy;
import com.torlerio.enginestub.Engine;

import java.util.function.ToIntFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TapjoyWrapperTest {
    private ActivityController<MainActivity> c;
    private TapjoyWrapper w;

    @Before
    public void setUp() {
        Engine.reset();
        Tapjoy.reset();
        Engine.CONFIG.put("getTapjoyKey", "tk");
        c = Robolectric.buildActivity(MainActivity.class).setup();
        w = TapjoyWrapper.getInstance();
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    private static String idle() {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder s = new StringBuilder();
        for (Engine.Call call : Engine.callsStartingWith("PluginManager.")) s.append(call).append(';');
        Engine.LOG.clear();
        return s.toString();
    }

    private void setup() {
        w.setup();
        idle();
    }

    @Test
    public void connectAndGdprConsent() {
        // A GDPR subject without consent gets user consent "0". The same subject with
        // hasConsentForProfiledAds gets "1".
        Engine.CONFIG.put("isGDPRSubject", true);
        setup();
        assertTrue(Tapjoy.isConnected());
        assertEquals(true, Tapjoy.gdprSubject);
        assertEquals("0", Tapjoy.userConsent);
        Engine.CONFIG.put("hasConsentForProfiledAds", true);
        setup();
        assertEquals("1", Tapjoy.userConsent);
        // With an empty config and no key, setup does not connect. The GDPR flag stays false,
        // consent stays unset, and caching is refused with -1.
        Tapjoy.reset();
        Engine.CONFIG.clear();
        setup();
        assertFalse(Tapjoy.isConnected());
        assertEquals(false, Tapjoy.gdprSubject);
        assertNull(Tapjoy.userConsent);
        assertEquals(-1, w.cacheVideo("v"));
    }

    private void cycle(ToIntFunction<String> cache, ToIntFunction<String> show, String key, String expected) {
        assertEquals(-1, show.applyAsInt(key));
        assertEquals(1, cache.applyAsInt(key));
        // Caching reports exactly one callback, the part of the expected string up to and
        // including its first semicolon.
        assertEquals(expected.substring(0, expected.indexOf(';') + 1), idle());
        assertEquals(1, show.applyAsInt(key));
        assertEquals(expected.substring(expected.indexOf(';') + 1), idle());
        // A shown placement is consumed, so showing again is refused.
        assertEquals(-1, show.applyAsInt(key));
    }

    @Test
    public void noContent() {
        setup();
        // While connected with nothing stocked, each request starts (1) and then fails in the
        // order made, tagged 0, 2 and 4. Every show is refused afterwards.
        assertEquals(1, w.cacheInterstitial("i"));
        assertEquals(1, w.cacheVideo("v"));
        assertEquals(1, w.cacheOfferwall("o"));
        assertEquals("PluginManager.onCacheFail(15, 0);PluginManager.onCacheFail(15, 2);PluginManager.onCacheFail(15, 4);", idle());
        assertArrayEquals(new int[] {-1, -1, -1}, new int[] {w.showInterstitial("i"), w.showVideo("v"), w.showOfferwall("o")});
    }

    @Test
    public void interstitialFromConfiguredPlacement() {
        setup();
        // An empty placement name is refused until getTapjoyInterstialPlacement names one. The
        // empty key then resolves to that configured placement.
        assertEquals(-1, w.cacheInterstitial(""));
        Engine.CONFIG.put("getTapjoyInterstialPlacement", "ip");
        Tapjoy.stock("ip");
        cycle(w::cacheInterstitial, w::showInterstitial, "", "PluginManager.onCacheSuccess(15, 0);PluginManager.onSuccessAd();");
    }

    @Test
    public void videoAndOfferwall() {
        // The reward amount of 5 comes from getVideoReward. The expected order reports the video's
        // success before its start and reward.
        Engine.CONFIG.put("getVideoReward", 5);
        setup();
        Tapjoy.stock("v");
        Tapjoy.stock("o");
        cycle(w::cacheVideo, w::showVideo, "v", "PluginManager.onCacheSuccess(15, 2);"
                + "PluginManager.onSuccessVideo();PluginManager.onStartVideo();PluginManager.onVideoReward(true, 5);");
        cycle(w::cacheOfferwall, w::showOfferwall, "o", "PluginManager.onCacheSuccess(15, 4);PluginManager.onSuccessMoreGames();");
    }

    @Test
    public void earnedCurrency() {
        setup();
        // The earned currency is reported only when the activity pauses and resumes, as one
        // offerwall reward of 3.
        Tapjoy.earn("gems", 3);
        c.pause().resume();
        assertEquals("PluginManager.onOfferwallReward(true, 3);", idle());
    }
}
