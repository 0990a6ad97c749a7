// Part of the native engine's stand-in: logs the plugin callbacks and answers the environment
// queries from the engine's configuration.
package com.torlerio.enginestub;

import com.torlerio.pluginmanager.PluginManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PluginManager.class)
public class ShadowPluginManager {
    @Implementation
    protected static void onCacheFail(int plugin, int type) {
        Engine.call("PluginManager.onCacheFail", plugin, type);
    }

    @Implementation
    protected static void onCacheSuccess(int plugin, int type) {
        Engine.call("PluginManager.onCacheSuccess", plugin, type);
    }

    @Implementation
    protected static void onSuccessAd() {
        Engine.call("PluginManager.onSuccessAd");
    }

    @Implementation
    protected static void onStartVideo() {
        Engine.call("PluginManager.onStartVideo");
    }

    @Implementation
    protected static void onSuccessVideo() {
        Engine.call("PluginManager.onSuccessVideo");
    }

    @Implementation
    protected static void onSuccessMoreGames() {
        Engine.call("PluginManager.onSuccessMoreGames");
    }

    @Implementation
    protected static void onFailAd() {
        Engine.call("PluginManager.onFailAd");
    }

    @Implementation
    protected static void onFailVideo() {
        Engine.call("PluginManager.onFailVideo");
    }

    @Implementation
    protected static void setWillLeaveApplication(boolean willLeave) {
        Engine.call("PluginManager.setWillLeaveApplication", willLeave);
    }

    @Implementation
    protected static void onVideoReward(boolean success, int count) {
        Engine.call("PluginManager.onVideoReward", success, count);
    }

    @Implementation
    protected static void onOfferwallReward(boolean success, int count) {
        Engine.call("PluginManager.onOfferwallReward", success, count);
    }

    @Implementation
    protected static boolean isGDPRSubject() {
        return Engine.config("isGDPRSubject", false);
    }

    @Implementation
    protected static boolean hasConsentForProfiledAds() {
        return Engine.config("hasConsentForProfiledAds", false);
    }
}
