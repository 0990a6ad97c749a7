// Part of the native engine's stand-in: logs the lifecycle events sent to the engine.
package com.torlerio.enginestub;

import com.torlerio.engine.lifecycle.LifecycleHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LifecycleHandler.class)
public class ShadowLifecycleHandler {
    @Implementation
    protected void onApplicationWillEnterForeground() {
        Engine.call("LifecycleHandler.onApplicationWillEnterForeground");
    }

    @Implementation
    protected void onApplicationDidEnterBackground() {
        Engine.call("LifecycleHandler.onApplicationDidEnterBackground");
    }
}
