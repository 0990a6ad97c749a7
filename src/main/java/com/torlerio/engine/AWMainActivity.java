/*
 * Gives the native activity a full-window FrameLayout as its content view and forwards every
 * lifecycle callback and activity result to the registered listeners, in the order they were
 * added. Each listener's activity reference is set in onCreate and cleared in onDestroy. Listeners
 * must therefore be added before onCreate: one added later never gets onCreate and sees a null
 * activity. A static flag, true from onResume until onPause, lets any code ask whether the game is
 * in the foreground.
 */
package com.torlerio.engine;

import android.app.NativeActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's base activity: hands every lifecycle event to the registered listeners and gives
 * them a layout that fills the window to show their popups on.
 */
public class AWMainActivity extends NativeActivity {
    /**
     * Static, so it is read without an instance and is written by whichever instance was resumed
     * or paused last.
     */
    private static boolean sActive;

    /**
     * Each callback walks this list with a for-each loop, so adding a listener from inside a
     * callback would throw ConcurrentModificationException.
     */
    private final List<LifecycleListener> mListeners = new ArrayList<>();
    /**
     * Null until onCreate runs.
     */
    private FrameLayout mLayout;

    /**
     * Lets plugins follow the activity; each listener knows the activity from onCreate to onDestroy.
     */
    public static class LifecycleListener {
        /**
         * Written only by the enclosing activity's onCreate and onDestroy loops, so it is null
         * outside that span.
         */
        private AWMainActivity mActivity;

        public AWMainActivity getActivity() {
            return mActivity;
        }

        public void onCreate() {}
        public void onStart() {}
        public void onResume() {}
        public void onPause() {}
        public void onStop() {}
        public void onDestroy() {}
        public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    }

    /** True between onResume and onPause of the game's activity. */
    public static boolean isActive() {
        return sActive;
    }

    public void addLifecycleListener(LifecycleListener listener) {
        mListeners.add(listener);
    }

    public FrameLayout getLayout() {
        return mLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built before the listeners' onCreate, so they can already attach views to
        // it through getLayout.
        mLayout = new FrameLayout(this);
        setContentView(mLayout);
        for (LifecycleListener listener : mListeners) {
            listener.mActivity = this;
            listener.onCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : mListeners) {
            listener.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sActive = true;
        for (LifecycleListener listener : mListeners) {
            listener.onResume();
        }
    }

    @Override
    protected void onPause() {
        // On the way down, state is cleared and listeners are told before super runs. This mirrors
        // onResume, where super runs first.
        sActive = false;
        for (LifecycleListener listener : mListeners) {
            listener.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (LifecycleListener listener : mListeners) {
            listener.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (LifecycleListener listener : mListeners) {
            listener.onDestroy();
            // Cleared only after the listener's onDestroy, so getActivity still works inside that
            // callback.
            listener.mActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleListener listener : mListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
