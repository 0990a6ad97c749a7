// Stand-in for Play Billing product details: sku, price in micros, currency.
package com.android.billingclient.api;

public class n {
    private final String sku;
    private final long priceMicros;
    private final String currency;

    n(String sku, long priceMicros, String currency) {
        this.sku = sku;
        this.priceMicros = priceMicros;
        this.currency = currency;
    }

    public long a() {
        return priceMicros;
    }

    public String b() {
        return currency;
    }

    public String c() {
        return sku;
    }
}
