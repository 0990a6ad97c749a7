// Stand-in for the video renderer's player. It draws nothing. Preparing a media source reads the
// file it points to (in the main looper's next turn) and the media's length is taken as ONE
// MILLISECOND PER BYTE of that file. Playback runs on the main looper's clock (Handler,
// SystemClock.uptimeMillis) and ends (state 4) when the position reaches that length.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.google.android.exoplayer2.source.s;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class r0 {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<i0.b_2> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfMedia = this::reachEnd;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private long lengthMs;
    private long positionMs;         // position when the clock last started or stopped
    private long clockStartMs = -1;  // uptime when playback last started; -1 while not playing

    r0(Context context) {}

    /** Adds a listener. */
    public void a(i0.b_2 listener) {
        if (!released) listeners.add(listener);
    }

    /** Removes a listener. */
    public void b(i0.b_2 listener) {
        listeners.remove(listener);
    }

    /** Sets the view the video would be drawn on. */
    public void a(TextureView view) {
    }

    /** Sets the video scaling mode. */
    public void a(int mode) {
    }

    /** Prepares the media: buffering now, then reads it and reports loading and ready, or the error. */
    public void a(final s mediaSource) {
        if (released) return;
        stopClock();
        handler.removeCallbacksAndMessages(null);
        positionMs = 0;
        lengthMs = 0;
        setState(STATE_BUFFERING);
        // This reads the whole media on the main looper and blocks it until done, where ExoPlayer
        // loads media on its own thread.
        handler.post(() -> {
            long length;
            try {
                length = mediaSource.readLength();
            } catch (IOException e) {
                t error = new t(e);
                for (i0.b_2 l : listeners) l.a(error);
                setState(STATE_IDLE);
                return;
            }
            for (i0.b_2 l : listeners) l.a(true);
            lengthMs = length;
            for (i0.b_2 l : listeners) l.a(false);
            setState(STATE_READY);
            startClockIfPlaying();
        });
    }

    /** Sets play-when-ready: playback runs while it is on and the media is ready. */
    public void b(boolean play) {
        if (released || play == playWhenReady) return;
        stopClock();
        playWhenReady = play;
        startClockIfPlaying();
        for (i0.b_2 l : listeners) l.a(play, state);
    }

    /** Play-when-ready. */
    public boolean i() {
        return playWhenReady;
    }

    public long getCurrentPosition() {
        if (clockStartMs < 0) return positionMs;
        return Math.min(lengthMs, positionMs + SystemClock.uptimeMillis() - clockStartMs);
    }

    /** Seeks to positionMs in the (only) window; seeking back from the end makes it ready again. */
    public void a(int windowIndex, long position) {
        if (released) return;
        stopClock();
        positionMs = Math.max(0, position);
        if (state == STATE_READY || state == STATE_ENDED) positionMs = Math.min(positionMs, lengthMs);
        if (state == STATE_ENDED && positionMs < lengthMs) setState(STATE_READY);
        startClockIfPlaying();
        for (i0.b_2 l : listeners) l.a();
    }

    /** Stops: pending loads dropped, idle; with reset the media and position are forgotten. */
    public void a(boolean reset) {
        if (released) return;
        stopClock();
        handler.removeCallbacksAndMessages(null);
        if (reset) {
            positionMs = 0;
            lengthMs = 0;
        }
        setState(STATE_IDLE);
    }

    /** Stops, keeping the position. */
    public void g() {
        a(false);
    }

    /** Releases: stops, forgets listeners and view; later calls do nothing. */
    public void k() {
        stopClock();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
        released = true;
    }

    private void setState(int newState) {
        if (newState == state) return;
        state = newState;
        for (i0.b_2 l : listeners) l.a(playWhenReady, newState);
    }

    private void startClockIfPlaying() {
        if (!playWhenReady || state != STATE_READY || clockStartMs >= 0) return;
        clockStartMs = SystemClock.uptimeMillis();
        handler.postAtTime(endOfMedia, clockStartMs + lengthMs - positionMs);
    }

    private void stopClock() {
        if (clockStartMs < 0) return;
        positionMs = getCurrentPosition();
        clockStartMs = -1;
        handler.removeCallbacks(endOfMedia);
    }

    private void reachEnd() {
        positionMs = lengthMs;
        clockStartMs = -1;
        setState(STATE_ENDED);
    }
}
