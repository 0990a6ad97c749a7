/*
 * Drives IronSource rewarded video and interstitial ads for PluginManager. getInstance keeps one
 * wrapper at a time, and onDestroy clears it; onResume and onPause hand the activity to the SDK.
 * setup looks up a user id on a background thread, then on the UI thread registers both listeners,
 * passes the id and a consent flag, and finally passes the activity and app key, so the listeners
 * are in place before that last call. Availability checks gate both caching and showing, and the
 * show methods return LOADING because the outcome arrives later through the listeners.
 */
package com.torlerio.pluginmanager.plugins.ironsource;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import b.d.c.t0.a_2;
import com.ironsource.mediationsdk.IronSource;

import com.torlerio.engine.utils.helpers.PlatformFunctions;
import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.torlerio.pluginmanager.plugins.PluginWrapperBase;

public class IronSourceWrapper extends PluginWrapperBase {

    private static IronSourceWrapper instance = null;

    public static synchronized IronSourceWrapper getInstance() {
        if (instance == null)
        {
            instance = new IronSourceWrapper();
        }
        return instance;
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    private IronSourceWrapper() {}

    @Override
    public void onResume() {
        super.onResume();
        IronSource.b(getActivity());
    }


    @Override
    public void onPause() {
        super.onPause();
        IronSource.a(getActivity());
    }

    @Override
    public void setup() {
        if (PluginManagerKeys.isTestMode() && PluginManagerKeys.isIronSourceDebugMode()) {
            a_2.b(getActivity());
            IronSource.a(true);
        }

        (new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params)
            {
                return IronSource.a((Context) getActivity());
            }

            @Override
            protected void onPostExecute(String userId) {
                // Falls back to the platform advertising ID when the background lookup yields null
                // or empty.
                if ( TextUtils.isEmpty(userId) )
                    userId = PlatformFunctions.getInstance().getAdvertisingId();

                IronSource.setRewardedVideoListener(new VideoListener());
                IronSource.setInterstitialListener(new InterstitialListener());
                IronSource.c(userId);

                // True when the user is not a GDPR subject, or is one and has consented. For
                // example, a GDPR subject without consent gives false.
                boolean isAdultOfAgeForProfiledAds = !PluginManager.isGDPRSubject() || PluginManager.hasConsentForProfiledAds();
                IronSource.b(isAdultOfAgeForProfiledAds);

                IronSource.a(getActivity(), PluginManagerKeys.getIronSourceAppKey() );

            }
        }).execute();
    }

    @Override
    public boolean hasVideo( String placement ) {
        return IronSource.b() && !IronSource.b(placement);
    }

    @Override
    public boolean hasInterstitial(String tag) {
        return IronSource.a() && !IronSource.a(tag);
    }

    @Override
    public int cacheVideo(String placement)
    {
        // No load is requested here, so this reports FAILED until VideoListener sees availability
        // change to available.
        return (hasVideo(placement)) ? PluginManager.CacheCode.CACHED.value : PluginManager.CacheCode.FAILED.value;
    }

    @Override
    public int cacheInterstitial(String tag)
    {
        if ( hasInterstitial(tag) )
            return PluginManager.CacheCode.CACHED.value;

        // When nothing is ready, this returns CACHING_STARTED, and the outcome reaches
        // PluginManager later through InterstitialListener's ready or load-failed callback.
        IronSource.c();
        return PluginManager.CacheCode.CACHING_STARTED.value;
    }

    @Override
    public int showInterstitial(String tag)
    {
        if ( hasInterstitial(tag) )
        {
            IronSource.d( tag );
            // LOADING only means the request was handed off; success or failure arrives through
            // InterstitialListener.
            return PluginManager.AdShowCode.LOADING.value;
        }
        else
            return PluginManager.AdShowCode.FAILED.value;
    }

    @Override
    public int showVideo(String placement)
    {
        if ( hasVideo(placement) )
        {
            IronSource.e(placement);
            return PluginManager.AdShowCode.LOADING.value;
        }
        else
            return PluginManager.AdShowCode.FAILED.value;
    }
}
