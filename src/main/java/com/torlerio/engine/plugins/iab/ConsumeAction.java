/*
 * Holds one consume request. When run, it builds parameters that carry the purchase token and
 * passes them to the wrapper's billingClient together with a ConsumeListener. onFailure reports
 * code 101 for the same sku and id through IabWrapper.onConsumed.
 */
package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.g;

class ConsumeAction implements IabWrapper.BillingAction {
    final String purchaseToken;
    final String sku;
    final IabWrapper wrapper;
    final long id;

    ConsumeAction(IabWrapper wrapper, String token, String sku, long id) {
        this.wrapper = wrapper;
        this.purchaseToken = token;
        this.sku = sku;
        this.id = id;
    }

    @Override
    public void onFailure() {
        IabWrapper.onConsumed(101, sku, id);
    }

    public void run() {
        g.b_2 params = g.c();
        params.a(purchaseToken);
        g s = params.a();
        wrapper.billingClient.a(s, new ConsumeListener(this));
    }
}
