// Stand-in for the video renderer's media source: a URI read through a data source factory;
// a_2 is its factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.z0.r;

import java.io.IOException;
import java.io.InputStream;

public final class s {
    private final r dataSourceFactory;
    private final Uri uri;

    private s(r dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    /** Reads the whole media and returns its length in bytes; throws when it cannot be read. */
    public long readLength() throws IOException {
        long length = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = dataSourceFactory.open(uri)) {
            for (int n; (n = in.read(buffer)) != -1; ) length += n;
        }
        return length;
    }

    public static final class a_2 {
        private final r dataSourceFactory;

        public a_2(r dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public s a(Uri uri) {
            return new s(dataSourceFactory, uri);
        }
    }
}
