// Stand-in for the Play Billing result: its response code.
package com.android.billingclient.api;

public class e {
    private final int code;

    e(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
