// Stand-in for the video renderer's playback error: an exception with its type in field a.
package com.google.android.exoplayer2;

public final class t extends Exception {
    /** The media source failed (e.g. its file could not be read). */
    public static final int TYPE_SOURCE = 0;

    public final int a;

    t(int type, Throwable cause) {
        super(cause);
        a = type;
    }
}
