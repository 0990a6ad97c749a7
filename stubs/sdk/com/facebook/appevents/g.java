// Stand-in for the Facebook SDK's internal app events logger, used by the codeless click listener.
package com.facebook.appevents;

import android.content.Context;

public final class g {
    private g() {}

    public static g b(Context context) {
        return new g();
    }

    public void a(String eventName, android.os.Bundle parameters) {
        AppEventsLogger.record(eventName, null, parameters);
    }
}
