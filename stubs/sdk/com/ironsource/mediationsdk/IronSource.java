// Stand-in for the IronSource mediation SDK: no ad fill unless a test's own call stocks an
// interstitial or a rewarded video for a placement; listeners are called on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IronSource {
    private static final Set<String> interstitials = new HashSet<>();
    private static final Map<String, Placement> videos = new HashMap<>();
    private static RewardedVideoListener videoListener;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    /** App key given to init, null before init. */
    public static String appKey;
    /** Consent given before init. */
    public static Boolean consent;

    /** Test hook: an interstitial is filled for this placement. */
    public static void stockInterstitial(String placement) {
        interstitials.add(placement);
    }

    /** Test hook: a rewarded video with this reward is filled for this placement. */
    public static void stockVideo(String placement, String rewardName, int amount) {
        videos.put(placement, new Placement(rewardName, amount));
        if (appKey != null) {
            availability(true);
        }
    }

    /** Test hook: forgets everything, as a fresh process would. */
    public static void reset() {
        interstitials.clear();
        videos.clear();
        videoListener = null;
        interstitialListener = null;
        interstitialReady = false;
        appKey = null;
        consent = null;
    }

    /** onResume / onPause of the activity. */
    public static void b(Activity activity) {
    }

    public static void a(Activity activity) {
    }

    /** Adapters' debug logging. */
    public static void a(boolean enabled) {
    }

    /** The advertiser id: none is known without Play services. */
    public static String a(Context context) {
        return null;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** The user id. */
    public static void c(String id) {
    }

    /** Consent for profiled ads. */
    public static void b(boolean given) {
        consent = given;
    }

    /** init: rewarded videos load at once and their availability is reported. */
    public static void a(Activity activity, String key) {
        if (key == null || key.isEmpty()) {
            return;
        }
        appKey = key;
        availability(!videos.isEmpty());
    }

    /** Whether a rewarded video is available. */
    public static boolean b() {
        return appKey != null && !videos.isEmpty();
    }

    /** Whether a rewarded video placement is capped; no capping is set. */
    public static boolean b(String placement) {
        return false;
    }

    /** Whether an interstitial is loaded. */
    public static boolean a() {
        return interstitialReady;
    }

    /** Whether an interstitial placement is capped; no capping is set. */
    public static boolean a(String placement) {
        return false;
    }

    /** Loads an interstitial: ready when one is stocked, otherwise no fill. */
    public static void c() {
        final InterstitialListener listener = interstitialListener;
        final boolean fill = appKey != null && !interstitials.isEmpty();
        post(() -> {
            if (listener == null) {
                return;
            }
            if (fill) {
                interstitialReady = true;
                listener.onInterstitialAdReady();
            } else {
                listener.onInterstitialAdLoadFailed(new IronSourceError("No ads to show"));
            }
        });
    }

    /** Shows the loaded interstitial for a placement. */
    public static void d(String placement) {
        final InterstitialListener listener = interstitialListener;
        final boolean shown = interstitialReady && interstitials.remove(placement);
        interstitialReady = false;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!shown) {
                listener.onInterstitialAdShowFailed(new IronSourceError("No ads to show"));
                return;
            }
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }

    /** Shows the rewarded video of a placement. */
    public static void e(String placement) {
        final RewardedVideoListener listener = videoListener;
        final Placement video = appKey == null ? null : videos.remove(placement);
        final boolean left = !videos.isEmpty();
        post(() -> {
            if (listener == null) {
                return;
            }
            if (video == null) {
                listener.onRewardedVideoAdShowFailed(new IronSourceError("No ads to show"));
                return;
            }
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(video);
            listener.onRewardedVideoAdClosed();
            listener.onRewardedVideoAvailabilityChanged(left);
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static void availability(final boolean available) {
        final RewardedVideoListener listener = videoListener;
        post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAvailabilityChanged(available);
            }
        });
    }
}
