// Stand-in for the Facebook SDK's token tracker: reports changes of the current token on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> TRACKING = new CopyOnWriteArrayList<>();

    /** Tracking starts at construction. */
    public AccessTokenTracker() {
        TRACKING.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken newToken);

    public void stopTracking() {
        TRACKING.remove(this);
    }

    /** Posted like a broadcast: delivered later on the main thread to the trackers tracking then. */
    static void broadcast(final AccessToken oldToken, final AccessToken newToken) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AccessTokenTracker tracker : TRACKING) {
                tracker.onCurrentAccessTokenChanged(oldToken, newToken);
            }
        });
    }
}
