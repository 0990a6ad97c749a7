/*
 * Pairs a purchase's data string with its signature for passPreviousPurchaseInfo. Result groups
 * the constants 403, 404 and 405, and its retention policy keeps them in source only.
 */
package com.torlerio.engine.plugins.iab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PurchaseInfo {
    @Retention(RetentionPolicy.SOURCE) public @interface Result {
        int OK = 403;
        int ERROR = 404;
        int NONE = 405;
    }

    public final String mPurchaseData;
    public final String mSignature;

    PurchaseInfo(String purchaseData, String signature) {
        mPurchaseData = purchaseData;
        mSignature = signature;
    }
}
