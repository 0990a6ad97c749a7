// Part of the native engine's stand-in: logs the Play Games connection reports sent to the engine.
package com.torlerio.enginestub;

import com.torlerio.engine.plugins.gpg.GPGServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPGServices.class)
public class ShadowGPGServices {
    @Implementation
    protected static void onConnected() {
        Engine.call("GPGServices.onConnected");
    }

    @Implementation
    protected static void onConnectionFailed() {
        Engine.call("GPGServices.onConnectionFailed");
    }
}
