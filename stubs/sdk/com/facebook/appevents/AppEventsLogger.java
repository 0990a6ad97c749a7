// Stand-in for the Facebook SDK's app events logger: records each event, as there is no server to send it to.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public final class AppEventsLogger {
    private static final List<Bundle> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {}

    /** Test hook: the events recorded so far, each its parameters with "_eventName" (and "_valueToSum"). */
    public static List<Bundle> events() {
        return EVENTS;
    }

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.sdkInitialize(context);
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        FacebookSdk.sdkInitialize(application);
        record("fb_mobile_activate_app", null, null);
    }

    public void logEvent(String eventName) {
        record(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("fb_currency", currency.getCurrencyCode());
        record("fb_mobile_purchase", amount.doubleValue(), event);
    }

    /** Nothing queued to send: events are recorded as they are logged. */
    public void flush() {
    }

    static void record(String eventName, Double valueToSum, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("_eventName", eventName);
        if (valueToSum != null) {
            event.putDouble("_valueToSum", valueToSum);
        }
        EVENTS.add(event);
    }
}
