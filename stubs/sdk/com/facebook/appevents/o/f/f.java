// Stand-in for the Facebook SDK's view hierarchy helper: a view's own touch listener.
package com.facebook.appevents.o.f;

import android.view.View;

import java.lang.reflect.Field;

public final class f {
    private f() {}

    /** The listener set by View.setOnTouchListener, read from the view's listener info; null if none. */
    public static View.OnTouchListener g(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnTouchListener");
            listenerField.setAccessible(true);
            return (View.OnTouchListener) listenerField.get(info);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
