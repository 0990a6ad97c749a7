// Stand-in for the video renderer's playback error: an exception with its cause.
package com.google.android.exoplayer2;

public final class t extends Exception {
    t(Throwable cause) {
        super(cause);
    }
}
