// Stand-in for Play services' connection result: a failed connection with the screen (if any) that lets the user resolve it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult {
    private final Intent resolution;

    public ConnectionResult(Intent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        if (hasResolution()) {
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
