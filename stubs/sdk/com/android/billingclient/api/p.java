// Stand-in for the Play Billing product details listener.
package com.android.billingclient.api;

import java.util.List;

public interface p {
    void a(e billingResult, List<n> details);
}
