// Stand-in for the Facebook SDK's global settings: the application context and three flags.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;
    // Held only: nothing in the stand-in logs events, collects ids or starts on its own.
    private static volatile boolean autoLogAppEvents = true;
    private static volatile boolean advertiserIdCollection = true;
    private static volatile boolean autoInit = true;

    private FacebookSdk() {}

    public static void a(boolean enabled) {
        autoLogAppEvents = enabled;
    }

    public static void b(boolean enabled) {
        advertiserIdCollection = enabled;
    }

    public static void c(boolean enabled) {
        autoInit = enabled;
    }

    /** Called by the stand-in's entry points that get a context (the SDK has no start-up provider here). */
    public static void sdkInitialize(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
