// Stand-in for the Play Billing connection state listener.
package com.android.billingclient.api;

public interface c {
    void a(e billingResult);

    void a();
}
