// Stand-in for the Facebook SDK's codeless event binding: an event name and its parameters.
package com.facebook.appevents.o.f;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class a_2 {
    private final String eventName;
    private final Map<String, String> parameters;

    /** parameters: name to fixed value; an empty value means the host view's text. */
    public a_2(String eventName, Map<String, String> parameters) {
        this.eventName = eventName;
        this.parameters = Collections.unmodifiableMap(new LinkedHashMap<>(parameters));
    }

    public String b() {
        return eventName;
    }

    public Map<String, String> getViewParameters() {
        return parameters;
    }
}
