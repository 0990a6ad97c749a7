// Stand-in for the Facebook SDK's codeless matcher: the parameters of an event binding.
package com.facebook.appevents.o;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.o.f.a_2;

import java.util.Map;

public final class b_2 {
    private b_2() {}

    /** Each parameter's fixed value, or, when it has none, the text the host view shows. */
    public static Bundle a(a_2 mapping, View rootView, View hostView) {
        Bundle parameters = new Bundle();
        for (Map.Entry<String, String> entry : mapping.getViewParameters().entrySet()) {
            String value = entry.getValue();
            if (value != null && !value.isEmpty()) {
                parameters.putString(entry.getKey(), value);
            } else if (hostView instanceof TextView) {
                parameters.putString(entry.getKey(), ((TextView) hostView).getText().toString());
            }
        }
        return parameters;
    }
}
