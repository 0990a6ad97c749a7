/*
 * Base class for ad and analytics plugin wrappers, attached to the host activity's lifecycle
 * through the listener it extends. Each ad query defaults to false, and each cache or show request
 * defaults to the int value of a FAILED code from PluginManager. A subclass therefore overrides
 * only the ad types its provider supports, and setup is its single hook for provider
 * configuration.
 */
package com.torlerio.pluginmanager.plugins;

import com.torlerio.engine.AWMainActivity;
import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;

public abstract class PluginWrapperBase extends AWMainActivity.LifecycleListener {

    // Default implementation, override to true
    public boolean hasVideo(String placement)
    {
        return false;
    }

    // Default implementation, override to true
    public boolean hasInterstitial(String tag)
    {
        return false;
    }

    // Default implementation, override to true
    public boolean hasOfferwall(String tag)
    {
        return false;
    }

    public int cacheVideo(String placement)
    {
        return PluginManager.CacheCode.FAILED.value;
    }

    public int cacheInterstitial(String tag)
    {
        return PluginManager.CacheCode.FAILED.value;
    }

    public int cacheOfferwall(String tag)
    {
        return PluginManager.CacheCode.FAILED.value;
    }

    public int showVideo(String placement)
    {
        return PluginManager.AdShowCode.FAILED.value;
    }

    public int showInterstitial(String tag)
    {
        return PluginManager.AdShowCode.FAILED.value;
    }

    public int showOfferwall(String tag)
    {
        return PluginManager.AdShowCode.FAILED.value;
    }

    // Default empty setup, override to assign provider keys and any other plugin related setup
    public void setup()
    {
    }

    protected void logTest(String tag, String message)
    {
        if ( !PluginManagerKeys.isTestMode() )
            return;
    }

    /**
     * Posts the runnable to the activity returned by getActivity(), so it needs an attached
     * activity when called.
     */
    protected void runOnUiThread(Runnable runnable)
    {
        getActivity().runOnUiThread(runnable);
    }


}
