// Stand-in for a Play Billing purchase (its data is the stand-in's own JSON, its signature plain
// text: nothing signs it) and for the owned purchases result.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

public class i {
    final String token;
    private final String json;

    i(String sku) {
        token = UUID.randomUUID().toString();
        try {
            json = new JSONObject().put("orderId", "order-" + token).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", token).toString();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Purchase state: 1, purchased. */
    public int b() {
        return 1;
    }

    public String c() {
        return "unsigned stand-in purchase";
    }

    public String e() {
        return json;
    }

    /** Owned purchases result: response code and list. */
    public static class a_2 {
        private final int code;
        private final List<i> purchases;

        a_2(int code, List<i> purchases) {
            this.code = code;
            this.purchases = purchases;
        }

        public List<i> b() {
            return purchases;
        }

        public int c() {
            return code;
        }
    }
}
