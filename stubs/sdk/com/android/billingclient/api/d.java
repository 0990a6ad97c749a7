// Stand-in for the Play Billing purchase flow parameters and their builder.
package com.android.billingclient.api;

public class d {
    final n details;

    private d(n details) {
        this.details = details;
    }

    public static b_2 j() {
        return new b_2();
    }

    public static class b_2 {
        private n details;

        public b_2 a(n skuDetails) {
            details = skuDetails;
            return this;
        }

        public d a() {
            return new d(details);
        }
    }
}
