// Stand-in for the video renderer's playback parameters (named by the player listener only).
package com.google.android.exoplayer2;

public final class h0 {
    private h0() {}
}
