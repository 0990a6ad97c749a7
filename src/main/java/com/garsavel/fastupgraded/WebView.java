/*
 * Shows a full-screen popup WebView for a URL or HTML string and returns an integer request id at
 * once. openUrl and openHtml take the id from a shared counter and hand the work to the UI thread,
 * where createRequest builds the view, the popup, the callbacks and a timeout task. Dismissal, a
 * script window close and the timeout all end in Request.close, which tears the views down once
 * and calls nativeWebViewClosed; a timeout also calls nativeWebViewTimeout.
 */
package com.garsavel.fastupgraded;

import android.app.NativeActivity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.torlerio.engine.AWMainActivity;

import java.util.concurrent.atomic.AtomicInteger;

public class WebView extends AWMainActivity.LifecycleListener {
    private static final String TAG = "WebView";

    // Request IDs.
    private AtomicInteger mNextRequestId = new AtomicInteger(1);

    private static WebView mInstance;

    private WebView() {}

    private static native void nativeWebViewClosed(int requestId);
    private static native void nativeWebViewTimeout(int requestId);

    public static synchronized WebView getInstance() {
        if (mInstance == null) {
            mInstance = new WebView();
        }
        return mInstance;
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // Dropping the singleton means the next getInstance builds a new object whose id counter
        // restarts at 1.
        mInstance = null;
    }

    public int openUrl(final String url, long timeoutMs) {
        NativeActivity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "openUrl called before onCreate");
            return 0;
        }
        // The id is taken on the caller's thread and returned before the popup exists; the views
        // are built later on the UI thread, the only thread allowed to create them.
        final int requestId = mNextRequestId.getAndIncrement();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createRequest(requestId, timeoutMs).mWebView.loadUrl(url);
            }
        });
        return requestId;
    }

    public int openHtml(final String html, long timeoutMs) {
        NativeActivity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "openHtml called before onCreate");
            return 0;
        }
        final int requestId = mNextRequestId.getAndIncrement();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createRequest(requestId, timeoutMs).mWebView.loadData(html, "text/html", "UTF-8");
            }
        });
        return requestId;
    }

    /**
     * Must run on the UI thread: it creates views, and its timeout Handler binds to the current
     * thread's looper, so the timeout task also runs there.
     */
    private Request createRequest(final int requestId, long timeoutMs) {
        android.webkit.WebView webView = new android.webkit.WebView(getActivity());

        // Set the system UI to be fullscreen.
        webView.setSystemUiVisibility(
                android.webkit.WebView.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | android.webkit.WebView.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | android.webkit.WebView.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | android.webkit.WebView.SYSTEM_UI_FLAG_FULLSCREEN);
        // Create the PopupWindow.
        PopupWindow popupWindow = new PopupWindow(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // No open animation; a focusable popup takes key input, so back dismisses it and the
        // dismiss listener closes the request.
        popupWindow.setAnimationStyle(0);
        popupWindow.setFocusable(true);

        // Create an object to store the new request in.
        final Request request = new Request(requestId, webView, popupWindow);

        // Register the popup window listener for the dismiss event.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Covers user dismissal and also the dismiss done inside close; that second close
                // sees null fields and does nothing.
                request.close();
            }
        });

        // Register with web view so it can close the window internally.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(android.webkit.WebView window) {
                request.close();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Page start, not page finish, ends the loading state, so the timeout only limits
                // the wait until the first page begins.
                request.loaded();
            }
        });

        // Show the pop up window.
        popupWindow.showAtLocation(getActivity().getLayout(), Gravity.FILL, 0, 0);

        // Start a task to enforce the timeout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests that are already closed or started are skipped. Here close runs on the
                // UI thread, so runOnUiThread runs its teardown at once and native code gets the
                // closed notice before the timeout notice.
                if (request.isLoading()) {
                    request.close();
                    nativeWebViewTimeout(requestId);
                }
            }
        }, timeoutMs);

        return request;
    }

    private class Request {
        private android.webkit.WebView mWebView;
        private PopupWindow mPopupWindow;
        private final int mId;
        private boolean mLoading = true;

        Request(int id, android.webkit.WebView webView, PopupWindow popupWindow) {
            mId = id;
            mWebView = webView;
            mPopupWindow = popupWindow;
        }

        synchronized void close() {
            mLoading = false;
            NativeActivity activity = getActivity();
            // Without an activity the flag is cleared, but the views are kept and nothing reaches
            // native code.
            if (activity == null) {
                return;
            }
            // NOTE: mWebView and mPopupWindow are captured before they are reassigned to null
            // so the callback can still release them.
            final android.webkit.WebView webView = mWebView;
            final PopupWindow popupWindow = mPopupWindow;
            // Nulling the fields makes close idempotent: a later call captures nulls, so teardown
            // and nativeWebViewClosed happen only once per request.
            mWebView = null;
            mPopupWindow = null;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // The clients are cleared first so the closing view raises no further
                        // onCloseWindow or onPageStarted calls during teardown.
                        webView.setWebChromeClient(null);
                        webView.setWebViewClient(null);
                        webView.removeJavascriptInterface("AndroidWebInterface");
                        webView.stopLoading();
                        nativeWebViewClosed(mId);
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    if (webView != null) webView.destroy();
                }
            });
        }

        synchronized boolean isLoading() {
            return mLoading;
        }

        synchronized void loaded() {
            mLoading = false;
        }
    }
}
