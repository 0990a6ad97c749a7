// Stand-in for a Tapjoy placement: a request finds content only when a test's own call stocked
// some for its name (Tapjoy.stock); listeners are called on the main thread.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean available;
    private boolean ready;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        videoListener = listener;
    }

    public boolean isContentAvailable() {
        return available;
    }

    public boolean isContentReady() {
        return ready;
    }

    /** Requests content: success with or without content, then ready when there is some. */
    public void requestContent() {
        final boolean connected = Tapjoy.isConnected();
        final boolean content = connected && Tapjoy.take(name);
        post(() -> {
            if (!connected) {
                listener.onRequestFailure(this, new TJError(0, "Tapjoy is not connected"));
                return;
            }
            available = content;
            listener.onRequestSuccess(this);
            if (content) {
                ready = true;
                listener.onContentReady(this);
            }
        });
    }

    /** Shows the ready content once: show, the video's start and completion, dismiss. */
    public void showContent() {
        if (!ready) {
            return;
        }
        available = false;
        ready = false;
        post(() -> {
            listener.onContentShow(this);
            if (videoListener != null) {
                videoListener.onVideoStart(this);
                videoListener.onVideoComplete(this);
            }
            listener.onContentDismiss(this);
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
