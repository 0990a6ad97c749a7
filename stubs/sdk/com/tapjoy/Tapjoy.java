// Stand-in for the Tapjoy SDK: connects when given a key; placements have content only when a
// test's own call stocks some; currency earned through a test's own call is reported on the
// next balance check.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class Tapjoy {
    private static final Map<String, Integer> stock = new HashMap<>();
    private static boolean connected;
    private static Activity activity;
    private static TJEarnedCurrencyListener earnedListener;
    private static String currency = "";
    private static int balance;
    private static int reported;

    public static Boolean gdprSubject;
    public static String userConsent;
    /** Each tracked event as its arguments joined by ",". */
    public static final List<String> EVENTS = new ArrayList<>();

    /** Test hook: one piece of content for this placement. */
    public static void stock(String placement) {
        Integer count = stock.get(placement);
        stock.put(placement, count == null ? 1 : count + 1);
    }

    /** Test hook: the user earns this much currency (as the offerwall's server would credit). */
    public static void earn(String currencyName, int amount) {
        currency = currencyName;
        balance += amount;
    }

    /** Test hook: forgets everything, as a fresh process would. */
    public static void reset() {
        stock.clear();
        connected = false;
        activity = null;
        earnedListener = null;
        currency = "";
        balance = 0;
        reported = 0;
        gdprSubject = null;
        userConsent = null;
        EVENTS.clear();
    }

    static boolean take(String placement) {
        Integer count = stock.get(placement);
        if (count == null) {
            return false;
        }
        if (count == 1) {
            stock.remove(placement);
        } else {
            stock.put(placement, count - 1);
        }
        return true;
    }

    /**
     * Empty body: unlike the Tapjoy SDK, which turns on its debug logging here, this stub logs
     * nothing.
     */
    public static void setDebugEnabled(boolean enabled) {
    }

    public static void subjectToGDPR(boolean subject) {
        gdprSubject = subject;
    }

    public static void setUserConsent(String consent) {
        userConsent = consent;
    }

    /** Connects when given a key; the result comes on the main thread. */
    public static boolean connect(Context context, String key, Hashtable<String, ?> flags, final TJConnectListener listener) {
        // Any non-empty key connects and the flags are ignored, unlike the Tapjoy SDK, which
        // checks the key with its servers.
        final boolean ok = key != null && !key.isEmpty();
        post(() -> {
            connected = ok;
            if (ok) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static void onActivityStart(Activity current) {
        activity = current;
    }

    public static void onActivityStop(Activity current) {
        if (activity == current) {
            activity = null;
        }
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedListener = listener;
    }

    /** Answers the balance; what was earned since the last answer goes to the earned listener. */
    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        post(() -> {
            if (!connected) {
                listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
                return;
            }
            int earned = balance - reported;
            reported = balance;
            listener.onGetCurrencyBalanceResponse(currency, balance);
            if (earned > 0 && earnedListener != null) {
                earnedListener.onEarnedCurrency(currency, earned);
            }
        });
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static void trackEvent(String name, long value) {
        EVENTS.add(name + "," + value);
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2) {
        EVENTS.add(category + "," + name + "," + parameter1 + "," + parameter2);
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2,
            String valueName1, long value1, String valueName2, long value2, String valueName3, long value3) {
        EVENTS.add(category + "," + name + "," + parameter1 + "," + parameter2 + "," + valueName1 + "," + value1
                + "," + valueName2 + "," + value2 + "," + valueName3 + "," + value3);
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
