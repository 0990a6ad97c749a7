// Stand-in for AppsFlyer's internal logger: prints a tagged message.
package com.appsflyer.n;

import android.util.Log;

public class a_2 {
    public static a_2 g;

    /** Logs a message under a tag; the first argument is a context, unused here. */
    public void a(Object context, String tag, String message) {
        Log.w(tag, message);
    }
}
