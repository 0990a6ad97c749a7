package com.torlerio.engine.plugins.iab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class PurchaseInfo {
    @Retention(RetentionPolicy.SOURCE) public @interface Result {
        int OK = 403;
        int ERROR = 404;
        int NONE = 405;
    }

    PurchaseInfo(String purchaseData, String signature) {

    }
}
