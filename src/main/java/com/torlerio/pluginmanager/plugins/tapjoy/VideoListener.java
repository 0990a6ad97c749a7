/*
 * Receives both the placement callbacks and the playback callbacks for a video placement. Results
 * go to PluginManager under the TAPJOY plugin and VIDEOS sequence type. A request either fails,
 * including success with no content, or becomes ready, which reports cache success. Showing it
 * reports onSuccessVideo at once. After that, playback start, error or completion map to
 * onStartVideo, onFailVideo or onVideoReward. TapjoyWrapper.cacheVideo registers this object in
 * both roles on the same placement.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;

/**
 * The Class VideoListener.
 */
public class VideoListener implements TJPlacementVideoListener, TJPlacementListener {


    private void log(String logOutput) {
        if (PluginManagerKeys.isTapjoyDebugMode()) {
            if (PluginManagerKeys.isTestMode()) {
                // no log output
            }
        }
    }

    @Override
    public void onClick(TJPlacement placement) {
        log("Tapjoy onClick " + placement.getName());
        PluginManager.setWillLeaveApplication(true);
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        log("Tapjoy onContentShow " + placement.getName());
        // Video success is reported as soon as content is shown, unlike AdListener, which waits
        // for dismiss.
        PluginManager.onSuccessVideo();
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        log("Tapjoy onContentReady " + placement.getName());
        PluginManager.onCacheSuccess(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.VIDEOS.value);
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        // Dismissal reaches no PluginManager call, because success was already reported on show
        // and the reward on completion.
        log("Tapjoy onContentDismiss " + placement.getName());
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError tjError) {
        log("Tapjoy onRequestFailure " + placement.getName() + ", error: " + tjError.code + ", " + tjError.message);
        PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.VIDEOS.value);
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // A successful request with no content is reported as a cache failure. Otherwise success
        // waits for onContentReady.
        if (!placement.isContentAvailable()) {
            log("Tapjoy onRequestSuccess cache failed " + placement.getName());
            PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.VIDEOS.value);
            return;
        }

        log("Tapjoy onRequestSuccess " + placement.getName());
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String itemId) {
        log("Tapjoy onPurchaseRequest " + placement.getName() + " request: " + request.getRequestId() + " itemId: " + itemId);
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
        log("Tapjoy onRewardRequest " + placement.getName() + ", request:" + request.getRequestId() + " itemId: " + itemId + " quantity: " + quantity);
    }

    @Override
    public void onVideoStart(TJPlacement placement) {
        log("Tapjoy onVideoStart for placement: " + placement.getName());
        PluginManager.onStartVideo();
    }

    @Override
    public void onVideoError(TJPlacement placement, String error) {
        log("Tapjoy onVideoError for placement: " + placement.getName());
        // The error text is not passed on. PluginManager receives only a bare failure call.
        PluginManager.onFailVideo();
    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        log("Tapjoy onVideoComplete for placement: " + placement.getName());

        // The reward amount comes from PluginManagerKeys.getVideoReward, not from the SDK, and the
        // flag is always true for a completed video.
        PluginManager.onVideoReward(true, PluginManagerKeys.getVideoReward());
    }
}
