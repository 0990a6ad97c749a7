/*
 * Converts one billing result into the 100 or 101 code passed to IabWrapper.onConsumed, using the
 * sku and id of the ConsumeAction it was created for.
 */
package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.e;
import com.android.billingclient.api.h;

class ConsumeListener implements h {
    final ConsumeAction action;

    ConsumeListener(ConsumeAction action) {
        this.action = action;
    }

    @Override
    public void a(e billingResult, String purchaseToken) {
        // A result code of 0 maps to 100 and any other code maps to 101. The purchaseToken
        // argument is not used.
        int result = billingResult.a() == 0 ? 100 : 101;
        IabWrapper.onConsumed(result, action.sku, action.id);
    }
}
