// Part of the native engine's stand-in: logs the Facebook callbacks sent to the engine.
package com.torlerio.enginestub;

import com.torlerio.engine.plugins.facebook.Facebook4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Facebook4.class)
public class ShadowFacebook4 {
    @Implementation
    protected static void loginCallback(long l, int code) {
        Engine.call("Facebook4.loginCallback", l, code);
    }

    @Implementation
    protected static void shareCallback(long l, int code) {
        Engine.call("Facebook4.shareCallback", l, code);
    }

    @Implementation
    protected static void sendRequestCallback(long l, String[] to, int code) {
        Engine.call("Facebook4.sendRequestCallback", l, to, code);
    }

    @Implementation
    protected static void downloadFriendsCallback(long l, String json, int code) {
        Engine.call("Facebook4.downloadFriendsCallback", l, json, code);
    }

    @Implementation
    protected static void downloadUserEmailCallback(long l, String json, int code) {
        Engine.call("Facebook4.downloadUserEmailCallback", l, json, code);
    }

    @Implementation
    protected static void downloadUserProfileCallback(long l, String json, int code) {
        Engine.call("Facebook4.downloadUserProfileCallback", l, json, code);
    }

    @Implementation
    protected static void downloadUserNameCallback(long l, String userID, String name, int code) {
        Engine.call("Facebook4.downloadUserNameCallback", l, userID, name, code);
    }

    @Implementation
    protected static void onTokenChanged(String token) {
        Engine.call("Facebook4.onTokenChanged", token);
    }
}
