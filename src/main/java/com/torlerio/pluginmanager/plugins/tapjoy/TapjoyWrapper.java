/*
 * Adapts PluginManager's plugin interface onto the Tapjoy SDK as a lazily created singleton. setup
 * sets the debug and GDPR state, then connects. A successful connect registers the offerwall
 * listener for currency events and asks for the balance. Interstitial, video and offerwall each
 * keep one TJPlacement field: cache methods create it and request content, has methods check
 * readiness, and show methods display it. Cache and show methods return only an immediate status
 * code; the later outcome arrives through the listener classes. Every cache and show call is gated
 * on Tapjoy.isConnected and on a resolved placement name.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import android.util.Log;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.torlerio.pluginmanager.plugins.PluginWrapperBase;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * The Class TapjoyWrapper.
 */
public class TapjoyWrapper extends PluginWrapperBase {

    /**
     * Created on the first getInstance call and cleared in onDestroy. The next getInstance call
     * therefore builds a new wrapper with no placements.
     */
    private static TapjoyWrapper instance;

    /**
     * Each field holds the most recent placement of its kind. It is replaced whenever a cache call
     * finds no ready content. The key passed to the has methods is never compared with it, so only
     * one placement per kind is tracked.
     */
    private TJPlacement interstitialPlacement;
    private TJPlacement videoPlacement;
    private TJPlacement offerwallPlacement;

    /**
     * One listener object per kind is shared by every placement of that kind that this wrapper
     * creates.
     */
    private final AdListener adListener = new AdListener();
    private final VideoListener videoListener = new VideoListener();
    private final OfferwallListener offerwallListener = new OfferwallListener();

    private TapjoyWrapper() {
        super();
    }

    synchronized public static TapjoyWrapper getInstance() {
        if (instance == null) {
            instance = new TapjoyWrapper();
        }
        return instance;
    }

    @Override
    public void setup() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Connect flags start empty. The logging flag is added only when test mode and
                // Tapjoy debug mode are both on.
                Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();

                if (PluginManagerKeys.isTestMode()) {
                    if (PluginManagerKeys.isTapjoyDebugMode()) {
                        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
                        Tapjoy.setDebugEnabled(true);
                    }
                }

                // GDPR status and consent are set before Tapjoy.connect. Consent is "1" when
                // PluginManager reports consent for profiled ads and "0" otherwise, and it is set
                // only for GDPR subjects.
                if (PluginManager.isGDPRSubject()) {
                    Tapjoy.subjectToGDPR(true);
                    Tapjoy.setUserConsent(PluginManager.hasConsentForProfiledAds() ? "1" : "0");
                } else {
                    Tapjoy.subjectToGDPR(false);
                }

                Tapjoy.connect(getActivity(), PluginManagerKeys.getTapjoyKey(), connectFlags, new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        // Runs only after a successful connect. Until then every cache and show
                        // method returns FAILED, because each one checks Tapjoy.isConnected.
                        Tapjoy.setActivity(getActivity());

                        Tapjoy.setEarnedCurrencyListener(offerwallListener);

                        // Get the user's currency balance right away.
                        Tapjoy.getCurrencyBalance(offerwallListener);
                    }

                    @Override
                    public void onConnectFailure() {
                        // A failed connect is only logged, and only when both debug mode and test
                        // mode are on. No retry happens here, so cache and show calls keep
                        // returning FAILED.
                        if (PluginManagerKeys.isTapjoyDebugMode()) {
                            if (PluginManagerKeys.isTestMode()) {
                                Log.e("TapjoyWrapper", "Tapjoy connect failed");
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is refreshed only once connected. The response goes to offerwallListener,
        // which only logs it.
        if (Tapjoy.isConnected()) {
            Tapjoy.getCurrencyBalance(offerwallListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tapjoy is told about activity start after the base class. Stop is forwarded before the
        // base class, mirroring this order.
        Tapjoy.onActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        Tapjoy.onActivityStop(getActivity());
        super.onStop();
    }

    @Override
    synchronized public void onDestroy() {
        super.onDestroy();
        // Clears the singleton so that a later getInstance call creates a fresh wrapper.
        instance = null;
    }

    @Override
    public int showInterstitial(String key) {
        key = resolveInterstitialPlacement(key);
        // Returns FAILED when not connected, when no placement name resolves, or when no content
        // is ready. Otherwise it starts display and returns LOADING; AdListener later reports the
        // outcome.
        if (Tapjoy.isConnected() && key != null) {
            if (!hasInterstitial(key)) {
                return PluginManager.AdShowCode.FAILED.value;
            }
            interstitialPlacement.showContent();
            return PluginManager.AdShowCode.LOADING.value;
        } else {
            return PluginManager.AdShowCode.FAILED.value;
        }
    }


    @Override
    public int cacheInterstitial(String key) {
        key = resolveInterstitialPlacement(key);
        if (Tapjoy.isConnected() && key != null) {
            // Returns CACHED when content is already ready. Otherwise it builds a new placement
            // that replaces any earlier one and returns CACHING_STARTED. Example: two calls before
            // content is ready start two requests, only the second placement is kept, and both
            // report to adListener.
            if (hasInterstitial(key)) {
                // we are done
                return PluginManager.CacheCode.CACHED.value;
            }
            interstitialPlacement = Tapjoy.getPlacement(key, adListener);
            interstitialPlacement.requestContent();
            return  PluginManager.CacheCode.CACHING_STARTED.value;
        } else {
            return PluginManager.CacheCode.FAILED.value;
        }
    }

    @Override
    public int showVideo(String key) {
        key = resolveVideoPlacement(key);
        if (Tapjoy.isConnected() && key != null) {
            if (!hasVideo(key)) {
                return PluginManager.AdShowCode.FAILED.value;
            }
            videoPlacement.showContent();
            return PluginManager.AdShowCode.LOADING.value;
        } else {
            return PluginManager.AdShowCode.FAILED.value;
        }
    }

    @Override
    public int cacheVideo(String key) {
        key = resolveVideoPlacement(key);
        if (Tapjoy.isConnected() && key != null) {
            if (hasVideo(key)) {
                // we are done
                return PluginManager.CacheCode.CACHED.value;
            }
            videoPlacement = Tapjoy.getPlacement(key, videoListener);
            // The same VideoListener object receives both placement callbacks and video playback
            // callbacks, so start, error and completion events reach it as well.
            videoPlacement.setVideoListener(videoListener);
            videoPlacement.requestContent();
            return PluginManager.CacheCode.CACHING_STARTED.value;
        }
        // Reached when not connected or when no placement name resolves.
        return PluginManager.CacheCode.FAILED.value;
    }

    @Override
    public int showOfferwall(String key) {
        key = resolveOfferwallPlacement(key);
        if (Tapjoy.isConnected() && key != null) {
            if (!hasOfferwall(key)) {
                return  PluginManager.AdShowCode.FAILED.value;
            }
            offerwallPlacement.showContent();
            return PluginManager.AdShowCode.LOADING.value;
        } else {
            return PluginManager.AdShowCode.FAILED.value;
        }
    }

    @Override
    public int cacheOfferwall(String key) {
        key = resolveOfferwallPlacement(key);
        if (Tapjoy.isConnected() && key != null) {
            if (hasOfferwall(key)) {
                // we are done
                return PluginManager.CacheCode.CACHED.value;
            }
            // The placement is created with offerwallListener. The same object also receives
            // currency events, so offerwall content and rewards arrive in one class.
            offerwallPlacement = Tapjoy.getPlacement(key, offerwallListener);
            offerwallPlacement.requestContent();
            return PluginManager.CacheCode.CACHING_STARTED.value;
        }
        return PluginManager.CacheCode.FAILED.value;
    }

    @Override
    public boolean hasInterstitial(String key) {
        // True only when a placement exists and its content is both available and ready. The key
        // argument does not take part in the check.
        return interstitialPlacement != null && interstitialPlacement.isContentAvailable() && interstitialPlacement.isContentReady();
    }

    @Override
    public boolean hasVideo(String key) {
        return videoPlacement != null && videoPlacement.isContentAvailable() && videoPlacement.isContentReady();
    }

    @Override
    public boolean hasOfferwall(String key) {
        return offerwallPlacement != null && offerwallPlacement.isContentAvailable() && offerwallPlacement.isContentReady();
    }

    //region Helper Functions
    private static String resolveInterstitialPlacement(String key) {
        // An explicit non-empty key wins. Otherwise the configured default is used, and an empty
        // default becomes null. Example: key "" with default "A" gives "A"; key null with default
        // "" gives null, and callers then return FAILED.
        String result = key;
        if (result == null || result.isEmpty()) {
            result = PluginManagerKeys.getTapjoyInterstialPlacement();
            if (result == null || result.isEmpty()) {
                result = null;
            }
        }
        return result;
    }

    private static String resolveVideoPlacement(String key) {
        // Same rule as the interstitial resolver, using the configured video default.
        String result = key;
        if (result == null || result.isEmpty()) {
            result = PluginManagerKeys.getTapjoyVideoPlacement();
            if (result == null || result.isEmpty()) {
                result = null;
            }
        }
        return result;
    }

    private static String resolveOfferwallPlacement(String key) {
        // Same rule, using the configured offerwall default.
        String result = key;
        if (result == null || result.isEmpty()) {
            result = PluginManagerKeys.getTapjoyOfferwallPlacement();
            if (result == null || result.isEmpty()) {
                result = null;
            }
        }
        return result;
    }

    public void trackEvent(String eventName, long score) {
        // The trackEvent overloads pass straight to Tapjoy.trackEvent with no connection check,
        // unlike the cache and show methods. The string overloads send null as the first argument.
        Tapjoy.trackEvent(eventName, score);
    }

    public void trackEvent(String name, String parameter1) {
        Tapjoy.trackEvent(null, name, parameter1, null);
    }

    public void trackEvent(String name, String parameter1, String parameter2) {
        Tapjoy.trackEvent(null, name, parameter1, parameter2);
    }

    public void trackEvent(String name, String parameter1, String parameter2, String valueName1, long value1,
            String valueName2, long value2, String valueName3, long value3) {
        Tapjoy.trackEvent(null, name, parameter1, parameter2, valueName1, value1, valueName2, value2, valueName3, value3);
    }
    //endregion
}
