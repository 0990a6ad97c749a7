// Stand-in for the Play Billing consume parameters and their builder.
package com.android.billingclient.api;

public class g {
    final String token;

    private g(String token) {
        this.token = token;
    }

    public static b_2 c() {
        return new b_2();
    }

    public static class b_2 {
        private String token;

        public b_2 a(String purchaseToken) {
            token = purchaseToken;
            return this;
        }

        public g a() {
            return new g(token);
        }
    }
}
