// Part of the native engine's stand-in: logs the cross-promo video reports sent to the engine.
package com.torlerio.enginestub;

import com.torlerio.pluginmanager.CrossPromoVideo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CrossPromoVideo.class)
public class ShadowCrossPromoVideo {
    @Implementation
    protected static void onClicked() {
        Engine.call("CrossPromoVideo.onClicked");
    }

    @Implementation
    protected static void onError() {
        Engine.call("CrossPromoVideo.onError");
    }
}
