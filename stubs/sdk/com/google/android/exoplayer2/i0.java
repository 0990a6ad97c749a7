// Stand-in for the video renderer's player interface: holds only its event listener type.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.i;

public interface i0 {
    /** Player events; j0 holds the default (do-nothing) bodies a listener may forward to. */
    interface b_2 {
        void a(t error);
        void a(boolean isLoading);
        void a(boolean playWhenReady, int playbackState);
        void a();
        void a(s0 timeline, Object manifest, int reason);
        void a(TrackGroupArray trackGroups, i trackSelections);
        void b(int repeatMode);
        void c(int shuffleMode);
        void a(h0 playbackParameters);
    }
}
