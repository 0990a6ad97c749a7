// Stand-in for the Facebook SDK's global settings: the application context; the three flags are
// not kept, since nothing in the stand-in logs events, collects ids or starts on its own.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {}

    public static void a(boolean enabled) {
    }

    public static void b(boolean enabled) {
    }

    public static void c(boolean enabled) {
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
