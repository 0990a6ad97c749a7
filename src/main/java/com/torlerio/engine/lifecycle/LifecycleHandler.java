/*
 * Tracks how many activities are started and reports the app entering the foreground or background
 * to native code, while keeping the screen on for every created activity. The count rises in
 * onActivityStarted and falls in onActivityStopped, so only the first start and the last stop
 * cross the threshold and call a native method.
 */
package com.torlerio.engine.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private native void onApplicationWillEnterForeground();
    private native void onApplicationDidEnterBackground();
    /**
     * Number of activities between start and stop; starts at zero.
     */
    private int activitiesCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activitiesCount += 1;
        if (activitiesCount == 1) {
            onApplicationWillEnterForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activitiesCount -= 1;
        if (activitiesCount == 0) {
            onApplicationDidEnterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override
    public void onActivityDestroyed(Activity activity) {}
}
