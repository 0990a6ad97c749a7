// Stand-in for the video renderer's data source factory: opens a media URI for reading
// (file: directly, other schemes through the content resolver; no network).
package com.google.android.exoplayer2.z0;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class r {
    private final Context context;

    /** The user agent would go with network requests; this stand-in makes none. */
    public r(Context context, String userAgent) {
        this.context = context.getApplicationContext();
    }

    /** Opens the media at uri; throws when it cannot be read. */
    public InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        return in;
    }
}
