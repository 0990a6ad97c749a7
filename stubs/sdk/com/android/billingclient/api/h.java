// Stand-in for the Play Billing consume listener.
package com.android.billingclient.api;

public interface h {
    void a(e billingResult, String purchaseToken);
}
