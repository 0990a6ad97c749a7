/*
 * Relays rewarded video callbacks from the IronSource SDK to PluginManager. Opening a video
 * reports onStartVideo, closing reports onSuccessVideo, a reward reports onVideoReward with a
 * value read from the placement, and a show failure reports onFailVideo; a click sets the
 * will-leave-application flag. Availability changes feed caching: only a change to available
 * reports onCacheSuccess for the IRONSOURCE plugin and the VIDEOS sequence, while a change to
 * unavailable reports nothing. Started and ended events reach only logVideoEvent, which returns
 * unless IronSource debug mode is on.
 */
package com.torlerio.pluginmanager.plugins.ironsource;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class VideoListener implements RewardedVideoListener  {

    private void logVideoEvent(String event )
    {
        if ( !PluginManagerKeys.isIronSourceDebugMode() )
            return;

        PluginManagerKeys.isTestMode();
    }

    @Override
    public void onRewardedVideoAdStarted() {
        logVideoEvent("IronSource onRewardedVideoAdStarted");
    }


    @Override
    public void onRewardedVideoAdEnded() {
        logVideoEvent("IronSource onRewardedVideoAdEnded");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        logVideoEvent("IronSource onRewardedVideoAdClosed");
        // Closing counts as success whether or not a reward callback came first, since the reward
        // is reported separately.
        PluginManager.onSuccessVideo();
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        logVideoEvent( "IronSource onRewardedVideoAvailabilityChanged: " + (available ? "available" : "not available"));
        if (available)
        {
            PluginManager.onCacheSuccess(PluginManager.Plugin.IRONSOURCE.value, PluginManager.SequenceType.VIDEOS.value);
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        logVideoEvent("IronSource onRewardedVideoAdRewarded: " + placement.c());
        PluginManager.onVideoReward( true, placement.d() );
    }

    @Override
    public void onRewardedVideoAdShowFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError) {
            logVideoEvent("IronSource onRewardedVideoAdShowFailed: " + ironSourceError.b() );
            PluginManager.onFailVideo();
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        logVideoEvent("IronSource onRewardedVideoAdClicked: " + placement.c());
            PluginManager.setWillLeaveApplication(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        logVideoEvent("IronSource onRewardedVideoAdOpened");
        PluginManager.onStartVideo();
    }
}
