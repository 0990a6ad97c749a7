// Stand-in for the AppsFlyer SDK: tracking starts with a dev key; each event tracked after the
// start is recorded with its values and the customer user id; there is no attribution server.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    /** One tracked event. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;
        public final String customerUserId;

        Event(String name, Map<String, Object> values, String customerUserId) {
            this.name = name;
            this.values = values;
            this.customerUserId = customerUserId;
        }
    }

    private static AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private String customerUserId;
    /** Dev key tracking was started with, null before the start. */
    public String startedKey;
    public final List<Event> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** Test hook: a fresh library, as a fresh process would have. */
    public static void reset() {
        instance = new AppsFlyerLib();
    }

    /** Debug log. */
    public void c(boolean enabled) {
    }

    /** Collect the IMEI. */
    public void b(boolean collect) {
    }

    /** Collect the Android id. */
    public void a(boolean collect) {
    }

    /** The Android id. */
    public void a(String id) {
    }

    /** Customer user id. */
    public void b(String id) {
        customerUserId = id;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    /** Starts tracking; no attribution server answers the conversion request. */
    public void a(Context context, String key) {
        if (key == null || key.isEmpty()) {
            return;
        }
        startedKey = key;
        if (conversionListener != null) {
            conversionListener.b("no attribution server");
        }
    }

    public void trackEvent(Context context, String name, Map<String, Object> values) {
        if (startedKey == null) {
            return;
        }
        events.add(new Event(name, new HashMap<>(values), customerUserId));
    }
}
