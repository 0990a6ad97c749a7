/*
 * Shows a full-screen web page in a popup over the native activity and reports how it ended to
 * native code. showConsent builds a WebView inside a PopupWindow on the UI thread, ties both to
 * one WebConsentRequest, and starts a timeout timer. The request can end by a message from the
 * page through WebMessageBridge, by the page closing its window through CloseWindowClient, or by
 * the timer. Each path closes or deactivates that shared request. The bridge and the client drop
 * their reference after acting, so each of them reports an outcome at most once.
 */
package com.torlerio.pluginmanager;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.torlerio.engine.AWMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentManager extends AWMainActivity.LifecycleListener
{

	/**
	 * Forward the terminal outcomes to native code; the bridge, the chrome client and the timer
	 * call these wrappers.
	 */
	static void notifyWebViewFailed()   { nativeWebViewFailed();  }
	static void notifyWebViewClosed()   { nativeWebViewClosed();  }
	static void notifyWebViewTimeout()  { nativeWebViewTimeout(); }


	@Override
	public synchronized void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	// Singleton
	private ConsentManager() {
	}


	//WebViewsBridge
	@SuppressLint("SetJavaScriptEnabled")
	public boolean showConsent(final String url, final long timeout_msec)
	{
		// Returns false only when no activity is attached. Otherwise it returns true at once,
		// before the page is built or loaded, because all view work is posted to the UI thread and
		// outcomes arrive later through the native callbacks.
		NativeActivity activity = getActivity();
		if (activity == null) {
			Log.e("ConsentManager", "showConsent called before onCreate");
			return false;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{   // Setup WebView
				WebView view = new WebView(getActivity());
				// Immersive flags keep the page full-screen with navigation hidden.
				view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										   | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										   | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										   | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
										   | View.SYSTEM_UI_FLAG_FULLSCREEN
										   | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

				// The popup fills the whole layout, and animation style 0 turns off its show and
				// dismiss transitions.
				PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				popup.setAnimationStyle(0);

				// One request object is shared by the bridge, the chrome client and the timer, and
				// it alone tracks whether the page is still open.
				final WebConsentRequest request = new WebConsentRequest(view, popup);
				
				view.getSettings().setJavaScriptEnabled(true);

				// The same interface name is removed again in WebConsentRequest.close, so both
				// strings must match.
				view.addJavascriptInterface(new WebMessageBridge(request), "AndroidWebInterface");
				view.setWebChromeClient(new CloseWindowClient (request));
				// The suffix is appended with "&", so the URL must already carry a query; for
				// example "x?a=1" becomes "x?a=1&os=Android".
				view.loadUrl(url+"&os=Android"); //TODO: валидацию ссылки на запрещенный escape

				popup.showAtLocation(getActivity().getLayout(), Gravity.FILL, 0, 0);

				// Setup timer
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The Handler is created inside this UI-thread runnable, so the check runs
						// on the UI thread as well. A page that reported loaded has already
						// deactivated the request, so only pages that never reported in are timed
						// out.
						if (request.isOpen()) {
							request.close();
							notifyWebViewTimeout();
						}
					}},
				timeout_msec);
			}
		});
		return true;
	}



	/**
	 * Receives page messages other than the "loaded" handshake, passed on unchanged.
	 */
	static void postToNative(String response) {
		nativePostMessage(response);
	}

	private static native void	nativePostMessage(String response);
	private static native void	nativeWebViewFailed();
	private static native void	nativeWebViewClosed();
	private static native void	nativeWebViewTimeout();

	private static ConsentManager instance;

	/**
	 * Lazily creates the singleton; a new one is made after onDestroy has cleared it.
	 */
	public static synchronized ConsentManager getInstance() {
		if (instance == null) {
			instance = new ConsentManager();
		}
		return instance;
	}


	/**
	 * Page script calls postMessage on this object; such calls run on a WebView thread, not the UI
	 * thread.
	 */
	private static class WebMessageBridge {
		WebConsentRequest request;

		WebMessageBridge (WebConsentRequest request)
		{
			this.request = request;
		}

		@JavascriptInterface
		public void postMessage(String response)
		{
			try
			{
				// Every message must be a JSON object. The first one with "loaded" is the
				// handshake: false closes the popup without a native notification, and true only
				// marks the request closed so the timer leaves the page up. Later messages go to
				// native code.
				JSONObject data = new JSONObject(response);
				if (data.has("loaded"))
				{
					if (request != null)
					{
						if (!data.getBoolean("loaded"))
							request.close();
						else request.deactivate();
						request = null;
					}
				}
				else ConsentManager.postToNative(response);

			}
			catch (JSONException e)
			{
				// Unparseable text closes the popup and reports failure only before the handshake;
				// after it, the error is just printed.
				e.printStackTrace();
				if (request != null)
				{
					request.close();
					request = null;
					ConsentManager.notifyWebViewFailed();
				}
			}

		}
	}

	/**
	 * Fires when the page closes its own window.
	 */
	private static class CloseWindowClient extends WebChromeClient {
		WebConsentRequest request;

		CloseWindowClient (WebConsentRequest request) {
			this.request = request;
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
			// The reference is cleared after the first close, so repeated callbacks report nothing
			// more.
			if (request != null) {
				request.close();
				request = null;
				ConsentManager.notifyWebViewClosed();
			}
		}
	}

	/**
	 * An inner class, so close can reach the manager's getActivity. Its state is locked because
	 * the bridge thread, the UI thread and the timer all use it.
	 */
	private class WebConsentRequest {
		private PopupWindow popupWindow;
		private WebView webView;
		private boolean open = true;

		WebConsentRequest(WebView webView, PopupWindow popupWindow){
			this.webView = webView;
			this.popupWindow = popupWindow;
		}

		/**
		 * Marks the request closed first so the timer skips it. With no activity, the views stay
		 * in place. References are taken and cleared under the lock, so a second close posts a
		 * runnable that has nothing to do.
		 */
		synchronized void close(){
			open = false;
			NativeActivity activity = getActivity();

			if (activity == null)
			{
				return;
			}

			final WebView capturedView = webView;
			final PopupWindow capturedPopup = popupWindow;

			webView = null;
			popupWindow = null;

			
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The chrome client and the JS interface are detached first, so the page can
					// no longer call back into the request. The WebView is destroyed last, after
					// the popup holding it has been dismissed.
					if (capturedView != null) {
						// Сбрасываем webChromeClient чтобы закрыть бриджед методы
						capturedView.setWebChromeClient(null);

						capturedView.removeJavascriptInterface("AndroidWebInterface");
						capturedView.stopLoading();
					}

					if (capturedPopup != null && capturedPopup.isShowing()) {
						capturedPopup.dismiss();
					}
					if (capturedView != null) capturedView.destroy();
				}
			});
		}

		synchronized boolean isOpen() {
			return open;
		}

		/**
		 * Stops the timeout while leaving the popup on screen; only close removes it.
		 */
		synchronized void deactivate() {
			open = false;
		}
	}
}
