// Stand-in for the Play Billing product details parameters and their builder.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class o {
    final String type;
    final List<String> skus;

    private o(String type, List<String> skus) {
        this.type = type;
        this.skus = skus;
    }

    public static b_2 c() {
        return new b_2();
    }

    public static class b_2 {
        private String type;
        private List<String> skus = new ArrayList<>();

        public b_2 a(String skuType) {
            type = skuType;
            return this;
        }

        public b_2 a(List<String> skuList) {
            skus = new ArrayList<>(skuList);
            return this;
        }

        /**
         * Builds even when no sku type was set, unlike Play Billing, which throws.
         */
        public o a() {
            return new o(type, skus);
        }
    }
}
