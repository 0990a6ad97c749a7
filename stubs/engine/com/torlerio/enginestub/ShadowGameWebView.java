// Part of the native engine's stand-in: logs the web popup reports sent to the engine.
package com.torlerio.enginestub;

import com.garsavel.fastupgraded.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebView.class)
public class ShadowGameWebView {
    @Implementation
    protected static void nativeWebViewClosed(int requestId) {
        Engine.call("WebView.nativeWebViewClosed", requestId);
    }

    @Implementation
    protected static void nativeWebViewTimeout(int requestId) {
        Engine.call("WebView.nativeWebViewTimeout", requestId);
    }
}
