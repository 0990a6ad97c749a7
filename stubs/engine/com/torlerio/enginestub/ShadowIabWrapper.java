// Part of the native engine's stand-in: logs the purchase reports sent to the engine and answers
// whether purchases are to be verified from the engine's configuration.
package com.torlerio.enginestub;

import com.torlerio.engine.plugins.iab.IabWrapper;
import com.torlerio.engine.plugins.iab.IapInfo;
import com.torlerio.engine.plugins.iab.PurchaseInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IabWrapper.class)
public class ShadowIabWrapper {
    @Implementation
    protected boolean doUseVerification() {
        return Engine.config("doUseVerification", false);
    }

    @Implementation
    protected static void onIapDone(int resultCode, String purchaseData, String dataSignature,
            boolean isVerified, boolean inSandboxMode) {
        Engine.call("IabWrapper.onIapDone", resultCode, purchaseData, dataSignature, isVerified,
                inSandboxMode);
    }

    @Implementation
    protected static void onConsumed(int resultCode, String sku, long itemId) {
        Engine.call("IabWrapper.onConsumed", resultCode, sku, itemId);
    }

    @Implementation
    protected static void passIapInfo(int resultCode, IapInfo[] iaps) {
        Engine.call("IabWrapper.passIapInfo", resultCode, iaps);
    }

    @Implementation
    protected static void passPreviousPurchaseInfo(int resultCode, PurchaseInfo[] infos) {
        Engine.call("IabWrapper.passPreviousPurchaseInfo", resultCode, infos);
    }
}
