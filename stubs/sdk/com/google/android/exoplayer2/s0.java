// Stand-in for the video renderer's timeline (named by the player listener only).
package com.google.android.exoplayer2;

public abstract class s0 {
}
