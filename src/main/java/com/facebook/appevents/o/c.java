package com.facebook.appevents.o;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.appevents.g;
import com.facebook.appevents.o.f.f;
import com.facebook.j;

import java.lang.ref.WeakReference;

/**
 * Creates touch listeners that log a codeless event when a view is clicked.
 */

public class c {

    /**
     * Returns a listener that stays inactive (a() is false) if any argument is null.
     */
    public static a_2 a(com.facebook.appevents.o.f.a_2 mapping, View rootView, View hostView) {
        return new a_2(mapping, rootView, hostView);
    }

    // Implementation of View.OnTouchListener to listen to touch event
    public static class a_2 implements View.OnTouchListener {

        // The original touch listener of the host view, wrapped by this one
        private View.OnTouchListener existingOnTouchListener;
        // A mapping of "how to find this view again".
        private com.facebook.appevents.o.f.a_2 mapping;
        // the target view on which the event happen
        private WeakReference<View> hostView;
        // the root view that contain the target view
        private WeakReference<View> rootView;
        // whether the listener was created with a mapping and both views
        private boolean active = false;

        public a_2(com.facebook.appevents.o.f.a_2 mapping,
                   View rootView, View hostView) {

            if (mapping == null || rootView == null || hostView == null) {
                // Keep all variables' default values
                return;
            }

            // Keeps the host view's existing touch listener so touches are still passed on to it.
            this.existingOnTouchListener = f.g(hostView);
            this.mapping = mapping;
            // Weak references let the views be garbage collected while this listener is still
            // attached.
            this.hostView = new WeakReference<>(hostView);
            this.rootView = new WeakReference<>(rootView);

            active = true;
        }

        public boolean a() {
            return active;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // We are going to always perform logging before
            // delegating the original OnTouchListener
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Only ACTION_UP logs, so each tap logs one event however many move events come
                // before it.
                logEvent();
            }

            if (existingOnTouchListener != null) {
                return existingOnTouchListener.onTouch(view, motionEvent);
            }
            // Without a wrapped listener the touch is not consumed.
            return false;
        }

        private void logEvent() {
            if (mapping == null) {
                return;
            }

            final String eventName = mapping.b();

            final Bundle parameters = b_2.a(mapping,
                    rootView.get(), hostView.get());

            // A string _valueToSum is replaced by its parsed double under the same key.
            if (parameters.containsKey("_valueToSum")) {
                parameters.putDouble("_valueToSum",
                        com.facebook.appevents.p.b_2.a(parameters
                                .getString("_valueToSum")));
            }

            parameters.putString("_is_fb_codeless", "1");

            // Logging runs on the executor, off the UI thread; eventName and parameters are
            // captured now, at touch time.
            j.o().execute(new Runnable() {
                @Override
                public void run() {
                    g logger = g.b(j.e());
                    logger.a(eventName, parameters);
                }
            });
        }
    }
}
