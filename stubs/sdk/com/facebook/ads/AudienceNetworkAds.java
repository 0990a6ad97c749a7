// Stand-in for Facebook's Audience Network SDK: only the ads-process check that the Application
// makes.
package com.facebook.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AudienceNetworkAds {
    /** True when the current process is not the app's main one (the ads run in their own). */
    public static boolean isInAdsProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return !context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
