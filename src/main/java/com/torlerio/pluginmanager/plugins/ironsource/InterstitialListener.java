/*
 * Relays interstitial ad callbacks from the IronSource SDK to PluginManager's static handlers. A
 * ready or load-failed result becomes onCacheSuccess or onCacheFail, tagged with the IRONSOURCE
 * plugin and the ADS sequence type. Opening an ad reports onSuccessAd, a show failure reports
 * onFailAd, and a click sets the will-leave-application flag. Each callback first passes its event
 * text to logInterstitialEvent, which returns at once unless IronSource debug mode is on.
 */
package com.torlerio.pluginmanager.plugins.ironsource;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class InterstitialListener implements com.ironsource.mediationsdk.sdk.InterstitialListener  {

    private void logInterstitialEvent( String event )
    {
        if ( !PluginManagerKeys.isIronSourceDebugMode() )
            return;

        PluginManagerKeys.isTestMode();
    }

    @Override
    public void onInterstitialAdOpened() {
        logInterstitialEvent("onInterstitialAdOpened");
        // Success is reported as soon as the ad opens, not when it closes or when the
        // show-succeeded callback arrives.
        PluginManager.onSuccessAd();
    }

    @Override
    public void onInterstitialAdClosed() {
        logInterstitialEvent("onInterstitialAdClosed");
    }


    @Override
    public void onInterstitialAdShowSucceeded() {
        logInterstitialEvent("onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdShowFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError) {
        logInterstitialEvent("onInterstitialAdShowFailed: " + ironSourceError.b());
        PluginManager.onFailAd();
    }

    @Override
    public void onInterstitialAdClicked() {
        logInterstitialEvent("onInterstitialAdClicked");
        // Nothing in this class sets this flag back to false.
        PluginManager.setWillLeaveApplication(true);
    }

    @Override
    public void onInterstitialAdReady() {
        logInterstitialEvent("onInterstitialAdReady");
        PluginManager.onCacheSuccess(PluginManager.Plugin.IRONSOURCE.value, PluginManager.SequenceType.ADS.value);
    }

    @Override
    public void onInterstitialAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError) {
        logInterstitialEvent("onInterstitialAdLoadFailed: " + ironSourceError.b());
        PluginManager.onCacheFail(PluginManager.Plugin.IRONSOURCE.value, PluginManager.SequenceType.ADS.value);
    }
}
