// Stand-in for a Play Billing purchase history record: sku and token.
package com.android.billingclient.api;

public class k {
    private final String sku;
    private final String token;

    k(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String b() {
        return token;
    }

    public String d() {
        return sku;
    }
}
