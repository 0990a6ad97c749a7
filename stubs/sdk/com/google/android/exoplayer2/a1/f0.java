// Stand-in for the video renderer's utilities: builds the user agent from the app's name and version.
package com.google.android.exoplayer2.a1;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class f0 {
    private f0() {}

    public static String a(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        // ExoPlayer's own user agent also ends with its library name and version; this one does
        // not.
        return applicationName + "/" + version + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }
}
