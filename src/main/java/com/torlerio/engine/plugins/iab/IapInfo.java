/*
 * Holds a product id, a display price and a currency code. Besides the constructor used with
 * billing details, createFromJson parses a JSON product record, accepts only type inapp, and
 * strips non-digit characters from both ends of the price.
 */
package com.torlerio.engine.plugins.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class IapInfo {
    public final String mSku;
    public final String mPrice;
    public final String mCurrencyCode;

    IapInfo(String sku, String price, String currencyCode) {
        mSku = sku;
        mPrice = price;
        mCurrencyCode = currencyCode;
    }
    
    public static IapInfo createFromJson(String json) throws JSONException {
        JSONObject data = new JSONObject(json);

        String type = data.getString("type");
        // Any other type throws a RuntimeException rather than a JSONException. A missing key
        // throws JSONException from getString.
        if (!"inapp".equals(type)) throw new RuntimeException("Unsupported type: '" + type + "'");

        String currencyCode = data.getString("price_currency_code");

        String priceWithCurrency = data.getString("price");
        // For example, "US$1.99" skips the three leading characters to give "1.99", and "1,99 €"
        // loses its trailing characters to give "1,99". A price with no digit at all runs past the
        // end and throws StringIndexOutOfBoundsException.
        int i = 0;

        while (!Character.isDigit(priceWithCurrency.charAt(i))) i++;
        String price = priceWithCurrency.substring(i, priceWithCurrency.length());

        i = price.length();
        while (!Character.isDigit(price.charAt(i - 1))) i--;
        price = price.substring(0, i);
        
        String sku = data.getString("productId");
        
        return new IapInfo(sku, price, currencyCode);
    }
}
