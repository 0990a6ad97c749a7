// Stand-in for the Play Billing purchases listener.
package com.android.billingclient.api;

import java.util.List;

public interface m {
    void a(e billingResult, List<i> purchases);
}
