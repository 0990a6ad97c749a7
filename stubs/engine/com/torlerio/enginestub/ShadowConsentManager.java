// Part of the native engine's stand-in: logs the consent page reports sent to the engine.
package com.torlerio.enginestub;

import com.torlerio.pluginmanager.ConsentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ConsentManager.class)
public class ShadowConsentManager {
    @Implementation
    protected static void nativePostMessage(String response) {
        Engine.call("ConsentManager.nativePostMessage", response);
    }

    @Implementation
    protected static void nativeWebViewFailed() {
        Engine.call("ConsentManager.nativeWebViewFailed");
    }

    @Implementation
    protected static void nativeWebViewClosed() {
        Engine.call("ConsentManager.nativeWebViewClosed");
    }

    @Implementation
    protected static void nativeWebViewTimeout() {
        Engine.call("ConsentManager.nativeWebViewTimeout");
    }
}
