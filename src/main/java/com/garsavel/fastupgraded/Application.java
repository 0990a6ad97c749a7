/*
 * Registers the engine's activity lifecycle handler at app start, except inside the Audience
 * Network ads process, which skips it.
 */
package com.garsavel.fastupgraded;

import androidx.multidex.MultiDexApplication;

import com.torlerio.engine.lifecycle.LifecycleHandler;
import com.facebook.ads.AudienceNetworkAds;

public class Application extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        if (!AudienceNetworkAds.isInAdsProcess(this)) {
            registerActivityLifecycleCallbacks(new LifecycleHandler());
        }
    }
}
