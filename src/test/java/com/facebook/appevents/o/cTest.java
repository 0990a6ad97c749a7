/*
 * Drives a button's touches through the listener returned by c.a. The test expects a null layout
 * to give an inactive listener that does not consume the touch. With a layout, the listener should
 * hand each touch to the button's earlier listener and log exactly one event on the up touch.
 * Before it checks the logged Bundle, it waits on the executor from j.o().
 */
package com.facebook.appevents.o;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.o.f.a_2;
import com.facebook.j;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class cTest {
    /**
     * Down time, event time and coordinates are all zero, and no meta state is set.
     */
    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(0, 0, action, 0, 0, 0);
    }

    @Test
    public void logsBindingEventOnceOnUpAndHandsTouchOn() throws Exception {
        // The event list is static, so it is cleared to make the size check below count only this
        // test's events.
        AppEventsLogger.events().clear();
        Context ctx = RuntimeEnvironment.getApplication();
        Button b = new Button(ctx);
        b.setText("Buy for $1,299.50");
        List<Integer> seen = new ArrayList<>();
        // List.add returns true, so this earlier listener also reports each touch as consumed.
        b.setOnTouchListener((v, e) -> seen.add(e.getAction()));
        Map<String, String> p = new LinkedHashMap<>();
        p.put("item", "gem");
        p.put("_valueToSum", "");
        a_2 binding = new a_2("buy", p);

        c.a_2 inactive = c.a(binding, null, b);
        assertFalse(inactive.a());
        assertFalse(inactive.onTouch(b, touch(MotionEvent.ACTION_UP)));

        c.a_2 l = c.a(binding, new FrameLayout(ctx), b);
        assertTrue(l.a());
        b.setOnTouchListener(l);
        // ACTION_DOWN is 0, ACTION_MOVE is 2 and ACTION_UP is 1, so the expected "[0, 2, 1]" means
        // all three touches reached the earlier listener in order.
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            assertTrue(b.dispatchTouchEvent(touch(a)));
        }
        ((ExecutorService) j.o()).submit(() -> { }).get();
        assertEquals("[0, 2, 1]", seen.toString());
        assertEquals(1, AppEventsLogger.events().size());
        Bundle e = AppEventsLogger.events().get(0);
        assertEquals("buy gem 1", e.getString("_eventName") + " " + e.getString("item") + " " + e.getString("_is_fb_codeless"));
        // The _valueToSum parameter was empty, so the value is expected to come from the button
        // text: "$1,299.50" becomes 1299.5 once the comma is dropped.
        assertEquals(1299.5, e.getDouble("_valueToSum"), 0);
    }
}
