/*
 * Checks that AppsFlyerWrapper starts the library only when Engine.CONFIG supplies a dev key, and
 * that it maps each typed logging call to a named event with fixed value keys. The library's
 * instance records the started key and every logged event, and it is reset before each test
 * together with Engine.
 */
package com.torlerio.pluginmanager.plugins.appsflyer;

import static org.junit.Assert.*;

import com.appsflyer.AppsFlyerLib;
import com.garsavel.fastupgraded.MainActivity;
import com.torlerio.enginestub.Engine;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerWrapperTest {
    private ActivityController<MainActivity> c;
    private AppsFlyerWrapper w;

    @Before
    public void setUp() {
        Engine.reset();
        AppsFlyerLib.reset();
        c = Robolectric.buildActivity(MainActivity.class).setup();
        w = AppsFlyerWrapper.getInstance();
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    @Test
    public void noDevKeyStartsNothing() {
        // Without a dev key, neither setup nor logEvent reaches the library.
        w.setup();
        w.logEvent("e");
        assertNull(AppsFlyerLib.getInstance().startedKey);
        assertTrue(AppsFlyerLib.getInstance().events.isEmpty());
    }

    @Test
    public void eventsCarryTheirValues() {
        Engine.CONFIG.put("getAppsFlyerDevKey", "dk");
        w.setup();
        assertEquals("dk", AppsFlyerLib.getInstance().startedKey);
        // The customer user id set once is carried by every later event.
        w.setCustomerUserId("u1");
        w.logEventInvite("mail");
        w.logEventShare("fb");
        w.logEventLevelAchieved(3, 120);
        w.logEventTutorialCompletion(true, "t1");
        w.logEventPurchase(1.5f, "coins", "c1", "EUR");
        w.logEventRate("app", "r1", 4, 5);
        w.logEvent("custom");
        List<String> got = new ArrayList<>();
        for (AppsFlyerLib.Event e : AppsFlyerLib.getInstance().events) {
            assertEquals("u1", e.customerUserId);
            // The values are copied into a TreeMap so the expected string does not depend on map
            // order.
            got.add(e.name + new java.util.TreeMap<>(e.values));
        }
        // Purchase reports the price both as price and as revenue, with quantity 1. Level takes
        // the level and the score. Rate takes the content type, the id, the rating and the
        // maximum. A plain event carries no values.
        assertEquals("[af_invite{af_description=mail}, af_share{af_description=fb},"
                + " af_level_achieved{af_level=3, af_score=120},"
                + " af_tutorial_completion{af_content_id=t1, af_success=true},"
                + " af_purchase{af_content_id=c1, af_content_type=coins, af_currency=EUR, af_price=1.5, af_quantity=1, af_revenue=1.5},"
                + " af_rate{af_content_id=r1, af_content_type=app, af_max_rating_value=5, af_rating_value=4}, custom{}]", got.toString());
    }
}
