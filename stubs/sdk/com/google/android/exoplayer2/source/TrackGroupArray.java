// Stand-in for the video renderer's track group list (named by the player listener only).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    private TrackGroupArray() {}
}
