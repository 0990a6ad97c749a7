// Stand-in for the Play Billing purchase history listener.
package com.android.billingclient.api;

import java.util.List;

public interface l {
    void a(e billingResult, List<k> records);
}
