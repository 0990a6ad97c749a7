// Stand-in for the Play Billing client: a store with nothing to sell until a test's own call
// stocks it; purchases end unpaid unless a test's own call made the sku payable.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class b_2 {
    private static final Map<String, n> catalogue = new LinkedHashMap<>();
    private static final Set<String> payable = new HashSet<>();
    private static final List<i> owned = new ArrayList<>();
    private static final List<k> history = new ArrayList<>();

    private final m purchasesListener;
    private volatile boolean ready;

    private b_2(m purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** Builder of the client. */
    public static class b_3 {
        private m listener;

        public b_3 b() {
            return this;
        }

        public b_3 a(m purchasesListener) {
            listener = purchasesListener;
            return this;
        }

        public b_2 a() {
            return new b_2(listener);
        }
    }

    public static b_3 a(Context context) {
        // The context is ignored in this stub; Play Billing's client binds to the Play Store
        // service through it.
        return new b_3();
    }

    /** Test hook: puts an in-app product into the store's catalogue. */
    public static synchronized void stock(String sku, long priceMicros, String currency) {
        catalogue.put(sku, new n(sku, priceMicros, currency));
    }

    /** Test hook: the next purchase flows for this sku are paid. */
    public static synchronized void payable(String sku) {
        payable.add(sku);
    }

    /** Test hook: empties the catalogue, the payable skus, the owned purchases and the history. */
    public static synchronized void reset() {
        catalogue.clear();
        payable.clear();
        owned.clear();
        history.clear();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Starts the connection; it always succeeds. */
    public void a(final c listener) {
        post(() -> {
            ready = true;
            listener.a(new e(0));
        });
    }

    public boolean b() {
        return ready;
    }

    /** Ends the connection. */
    public void a() {
        ready = false;
    }

    /** Product details of the requested skus that the catalogue holds. */
    public void a(o params, final p listener) {
        final List<n> found = new ArrayList<>();
        synchronized (b_2.class) {
            for (String sku : params.skus) {
                // Only "inapp" skus are served here; a "subs" query always gets an empty list,
                // unlike Play Billing.
                if ("inapp".equals(params.type) && catalogue.containsKey(sku)) found.add(catalogue.get(sku));
            }
        }
        post(() -> listener.a(new e(0), found));
    }

    /** Launches the purchase flow; the outcome reaches the purchases listener. */
    public e a(Activity activity, d params) {
        final String sku = params.details.c();
        final i purchase;
        synchronized (b_2.class) {
            purchase = payable.contains(sku) ? new i(sku) : null;
            if (purchase != null) {
                owned.add(purchase);
                history.add(new k(sku, purchase.token));
            }
        }
        post(() -> {
            if (purchase == null) purchasesListener.a(new e(1), null);
            else purchasesListener.a(new e(0), Collections.singletonList(purchase));
        });
        return new e(0);
    }

    /** The owned purchases of a type. */
    public i.a_2 a(String type) {
        synchronized (b_2.class) {
            return new i.a_2(0, "inapp".equals(type) ? new ArrayList<>(owned) : new ArrayList<i>());
        }
    }

    /** The purchase history of a type. */
    public void a(String type, final l listener) {
        final List<k> found;
        synchronized (b_2.class) {
            found = "inapp".equals(type) ? new ArrayList<>(history) : new ArrayList<k>();
        }
        post(() -> listener.a(new e(0), found));
    }

    /** Consumes an owned purchase: 0, or 8 (item not owned) for any other token. */
    public void a(g params, final h listener) {
        final String token = params.token;
        boolean removed = false;
        synchronized (b_2.class) {
            for (int x = 0; x < owned.size(); x++) {
                if (owned.get(x).token.equals(token)) {
                    owned.remove(x);
                    removed = true;
                    break;
                }
            }
        }
        final int code = removed ? 0 : 8;
        post(() -> listener.a(new e(code), token));
    }
}
