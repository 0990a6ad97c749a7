/*
 * Receives callbacks for two things: the offerwall placement and the Tapjoy virtual currency.
 * Placement events are reported to PluginManager under the TAPJOY plugin and OFFERWALLS sequence
 * type. TapjoyWrapper uses one instance in three places: as the offerwall placement listener, as
 * the earned-currency listener it registers once connected, and as the target of balance queries
 * at connect time and on resume. Earned currency is the only event here that grants a reward,
 * through onOfferwallReward.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

/**
 * The Class OfferwallListener.
 */
public class OfferwallListener implements TJGetCurrencyBalanceListener, TJEarnedCurrencyListener, TJPlacementListener {

    private void log(String logOutput) {
        if (PluginManagerKeys.isTapjoyDebugMode()) {
            if (PluginManagerKeys.isTestMode()) {
                // no log output
            }
        }
    }

    @Override
    public void onClick(TJPlacement placement) {
        log("onClick");
        // The leave-application flag set here is the same one that the ad and video listeners set.
        PluginManager.setWillLeaveApplication(true);
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        log("onContentShow");
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        log("onContentReady");
        // Cache success comes from content being ready, matching what hasOfferwall in
        // TapjoyWrapper checks.
        PluginManager.onCacheSuccess(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.OFFERWALLS.value);
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        log("onContentDismiss");
        // Closing the offerwall is reported through onSuccessMoreGames, not through an
        // offerwall-specific success callback.
        PluginManager.onSuccessMoreGames();
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        log("onRequestSuccess");
        // A successful request that has no content counts as a cache failure. Otherwise nothing is
        // reported until onContentReady.
        if (!placement.isContentAvailable()) {
            PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.OFFERWALLS.value);
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        log("onRequestFailure: " + Integer.toString(error.code) + ", " + error.message);
        PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.OFFERWALLS.value);
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String itemId) {
        log("onPurchaseRequest" + " request: " + request.getRequestId() + " itemId: " + itemId);
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
        log("onRewardRequest" + " request: " + request.getRequestId() + " itemId: " + itemId + " quantity: " + Integer.toString(quantity));
    }

    @Override
    public void onEarnedCurrency(String currencyName, int amount) {
        log("onEarnedCurrency [" + currencyName + "]: " + amount);
        // The earned amount is passed on unchanged and always flagged true. currencyName is used
        // only in the log text, so every currency is treated the same way.
        PluginManager.onOfferwallReward(true, amount);
    }

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        // Balance results, whether from connect or onResume, are only logged. PluginManager never
        // receives a balance, so rewards depend on onEarnedCurrency alone.
        log("onGetCurrencyBalanceResponse [" + currencyName + "]: " + balance);
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
        // A failed balance query is only logged. Nothing is retried here.
        log("onGetCurrencyBalanceResponseFailure [" + error + "]");
    }
}
