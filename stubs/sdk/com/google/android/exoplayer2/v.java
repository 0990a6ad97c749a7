// Stand-in for the video renderer's player factory: gives a new player for a context.
package com.google.android.exoplayer2;

import android.content.Context;

public final class v {
    private v() {}

    public static r0 b(Context context) {
        return new r0(context);
    }
}
