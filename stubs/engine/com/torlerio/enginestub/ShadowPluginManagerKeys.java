// Part of the native engine's stand-in: answers the plugin keys from the engine's configuration.
package com.torlerio.enginestub;

import com.torlerio.pluginmanager.PluginManagerKeys;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PluginManagerKeys.class)
public class ShadowPluginManagerKeys {
    @Implementation
    protected static boolean isTestMode() {
        return Engine.config("isTestMode", false);
    }

    @Implementation
    protected static int getVideoReward() {
        return Engine.config("getVideoReward", 0);
    }

    @Implementation
    protected static String getTapjoyKey() {
        return Engine.config("getTapjoyKey", "");
    }

    @Implementation
    protected static boolean isTapjoyDebugMode() {
        return Engine.config("isTapjoyDebugMode", false);
    }

    @Implementation
    protected static String getTapjoyVideoPlacement() {
        return Engine.config("getTapjoyVideoPlacement", "");
    }

    @Implementation
    protected static String getTapjoyOfferwallPlacement() {
        return Engine.config("getTapjoyOfferwallPlacement", "");
    }

    @Implementation
    protected static String getTapjoyInterstialPlacement() {
        return Engine.config("getTapjoyInterstialPlacement", "");
    }

    @Implementation
    protected static String getIronSourceAppKey() {
        return Engine.config("getIronSourceAppKey", "");
    }

    @Implementation
    protected static boolean isIronSourceDebugMode() {
        return Engine.config("isIronSourceDebugMode", false);
    }

    @Implementation
    protected static String getAppsFlyerDevKey() {
        return Engine.config("getAppsFlyerDevKey", "");
    }

    @Implementation
    protected static boolean isAppsFlyerTestMode() {
        return Engine.config("isAppsFlyerTestMode", false);
    }
}
