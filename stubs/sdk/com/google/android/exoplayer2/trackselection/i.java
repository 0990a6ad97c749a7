// Stand-in for the video renderer's track selection list (named by the player listener only).
package com.google.android.exoplayer2.trackselection;

public final class i {
    private i() {}
}
