/*
 * Connects the Tapjoy SDK's interstitial placement callbacks to PluginManager's static callbacks,
 * reporting every cache result under the TAPJOY plugin and ADS sequence type.
 * TapjoyWrapper.cacheInterstitial passes this listener to Tapjoy.getPlacement, so each
 * interstitial request it starts reports back here. A request first reaches onRequestSuccess or
 * onRequestFailure. Cache success is reported later, from onContentReady. Showing the ad ends with
 * onContentDismiss, which reports the ad as successful.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import android.annotation.SuppressLint;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

/**
 * The Class AdListener.
 */
class AdListener implements TJPlacementListener {

    @SuppressLint("LongLogTag")
    private void log(String logOutput) {
        if (PluginManagerKeys.isTestMode()) {
            if (PluginManagerKeys.isTapjoyDebugMode()) {
                // no log output
            }
        }
    }

    @Override
    public void onClick(TJPlacement placement) {
        log("Tapjoy onClick" + placement.getName());
        // Sets PluginManager's leave-application flag to true on any click. No listener in this
        // package sets it back to false.
        PluginManager.setWillLeaveApplication(true);
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        log("Tapjoy onContentShow " + placement.getName());
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        log("Tapjoy onContentReady " + placement.getName());
        // Cache success is reported only here, once the content is ready. hasInterstitial in
        // TapjoyWrapper checks this same ready state.
        PluginManager.onCacheSuccess(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.ADS.value);
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        log("Tapjoy onContentDismiss " + placement.getName());
        // The ad counts as a success when it is dismissed, not when it is shown. An ad that is
        // shown but never dismissed reports no success.
        PluginManager.onSuccessAd();
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError tjError) {
        log("Tapjoy onRequestFailure " + placement.getName() + ", error: " + tjError.code + ", " + tjError.message);
        // Failures report the same plugin and ADS pair as onContentReady, so the manager can match
        // this result to the request that caused it.
        PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.ADS.value);
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        log("onRequestSuccess");

        // A request can succeed but return no content. That case is reported as a cache failure,
        // with an early return. When content is available, nothing is reported yet; success waits
        // for onContentReady.
        if (!placement.isContentAvailable()) {
            log("Tapjoy onRequestSuccess cache failed " + placement.getName());
            PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.ADS.value);
            return;
        }

        log("Tapjoy onRequestSuccess " + placement.getName());
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String itemId) {
        // Purchase and reward requests only reach log, with no call into PluginManager. The
        // interstitial flow takes no action on them.
        log("Tapjoy onPurchaseRequest " + placement.getName() + " request: " + request.getRequestId() + " itemId: " + itemId);
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
        log("Tapjoy onRewardRequest " + placement.getName() + ", request:" + request.getRequestId() + " itemId: " + itemId + " quantity: " + quantity);
    }
}
