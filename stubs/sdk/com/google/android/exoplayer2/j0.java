// Stand-in for the video renderer's default player-listener bodies: each one ignores the event.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.i;

public final class j0 {
    private j0() {}

    public static void a(i0.b_2 listener) {}
    public static void a(i0.b_2 listener, s0 timeline, Object manifest, int reason) {}
    public static void a(i0.b_2 listener, TrackGroupArray trackGroups, i trackSelections) {}
    public static void b(i0.b_2 listener, int repeatMode) {}
    public static void a(i0.b_2 listener, int shuffleMode) {}
    public static void a(i0.b_2 listener, h0 playbackParameters) {}
}
