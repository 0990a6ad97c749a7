// Stand-in for AppsFlyer's internal log: prints a message.
package com.appsflyer;

import android.util.Log;

public class d {
    /** Logs a message. */
    public static void c(String message) {
        Log.i("AppsFlyer", message);
    }
}
