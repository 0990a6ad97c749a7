/*
 * Connects native code to the Facebook Android SDK for login, sharing, game requests, Graph
 * downloads and app event logging. Each public operation takes a callbackId from the caller and
 * reports the outcome by calling the matching static native callback with that id and an integer
 * status code. A single lazily created instance receives activity lifecycle events: onCreate
 * builds the CallbackManager that login, share and request callbacks register with, and
 * onActivityResult forwards results into it. Graph downloads check for a current access token
 * first and answer NOT_LOGGED without building a request when there is none. A token tracker
 * pushes token changes to native code, and the app events logger is created on first use and
 * flushed on destroy.
 */
package com.torlerio.engine.plugins.facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.torlerio.engine.AWMainActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook4 extends AWMainActivity.LifecycleListener {

  // Result codes passed to the native login, share and request callbacks
  private enum ResultStatus {
    SUCCESS(0),
    CANCEL(1),
    ERROR(2);

    /**
     * This explicit code, not ordinal(), is what native code receives, so reordering the constants
     * would not change the numbers sent.
     */
    int code;

    ResultStatus(int code) {
      this.code = code;
    }
  }

  // Result codes passed to the native download callbacks
  private enum RequestStatus {
    SUCCESS(0),
    NOT_LOGGED(1),
    ERROR(2);

    /**
     * Same scheme as ResultStatus; SUCCESS and ERROR have equal numbers in both enums, 0 and 2, so
     * a native handler sees the same values whichever enum produced them.
     */
    int code;

    RequestStatus(int code) {
      this.code = code;
    }
  }

  /**
   * Set by getInstance and cleared in onDestroy, so a getInstance after a destroy returns a new
   * object whose callbackManager stays null until its onCreate runs.
   */
  private static Facebook4 instance;

  /**
   * Each native callback gets back the callbackId the caller passed in, which lets the native side
   * pair a reply with the request that caused it.
   */
  private static native void loginCallback(long callbackId, int code);
  private static native void shareCallback(long callbackId, int code);
  private static native void sendRequestCallback(long callbackId, String[] to, int code);
  private static native void downloadFriendsCallback(long callbackId, String json, int code);
  private static native void downloadUserEmailCallback(long callbackId, String json, int code);
  private static native void downloadUserProfileCallback(long callbackId, String json, int code);
  private static native void downloadUserNameCallback(long callbackId, String userID, String name, int code);
  /**
   * Receives null when the tracker reports that there is no longer a current token.
   */
  private static native void onTokenChanged(String token);

  private CallbackManager callbackManager;
  private AppEventsLogger appEventsLogger;

  private AccessTokenChangeTracker tokenTracker;

  private Facebook4() {
  }

  /**
   * Synchronized on the class, so two threads making the first call together still get one shared
   * object.
   */
  public static synchronized Facebook4 getInstance() {
    if (instance == null) {
      instance = new Facebook4();
    }
    return instance;
  }

  /**
   * Fetches the current user's friends. On completion the JSON array is sent as text with SUCCESS;
   * a null array is sent as null with ERROR.
   */
  public void downloadFriends(final long callbackId) {
    if (!isLogged()) {
      downloadFriendsCallback(callbackId, null, RequestStatus.NOT_LOGGED.code);
      return;
    }
    final GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
      @Override
      public void onCompleted(JSONArray jsonArray, GraphResponse graphResponse) {
        if (jsonArray != null) {
          downloadFriendsCallback(callbackId, jsonArray.toString(), RequestStatus.SUCCESS.code);
        }
        else {
          downloadFriendsCallback(callbackId, null, RequestStatus.ERROR.code);
        }
      }
    });

    // Restricts each returned friend entry to its id and name fields.
    Bundle parameters = new Bundle();
    parameters.putString("fields", "id,name");
    request.setParameters(parameters);
    request.b();
  }

  /**
   * Asks the me endpoint for the email field only. On success the whole returned object is sent as
   * a JSON string, not just the email value, so the native side parses it.
   */
  public void downloadUserEmail(final long callbackId) {
    if (!isLogged()) {
      downloadUserEmailCallback(callbackId, null, RequestStatus.NOT_LOGGED.code);
      return;
    }
    final GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
      @Override
      public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
        if (jsonObject != null) {
          downloadUserEmailCallback(callbackId, jsonObject.toString(), RequestStatus.SUCCESS.code);
        } else {
          downloadUserEmailCallback(callbackId, null, RequestStatus.ERROR.code);
        }
      }
    });

    Bundle parameters = new Bundle();
    parameters.putString("fields", "email");
    request.setParameters(parameters);
    request.b();
  }

  /**
   * Looks up the Graph object at userID. Every reply, including NOT_LOGGED and each error path,
   * echoes userID so several parallel lookups can be told apart.
   */
  public void downloadUserName(final String userID, final long callbackId) {
    if (!isLogged()) {
      downloadUserNameCallback(callbackId, userID, null, RequestStatus.NOT_LOGGED.code);
      return;
    }
    GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), userID, new GraphRequest.Callback() {
      @Override
      public void onCompleted(GraphResponse graphResponse) {
        // An error on the response is checked before the body, so a failed request never reaches
        // the JSON parsing below.
        FacebookRequestError error = graphResponse.getError();
        if (error != null) {
          downloadUserNameCallback(callbackId, userID, null, RequestStatus.ERROR.code);
          return;
        }
        JSONObject object = graphResponse.getJSONObject();
        if (object == null) {
          downloadUserNameCallback(callbackId, userID, null, RequestStatus.ERROR.code);
        } else {
          // getString throws JSONException when "name" is absent, so a missing name is reported as
          // ERROR instead of SUCCESS with a null name.
          try {
            String name = object.getString("name");
            downloadUserNameCallback(callbackId, userID, name, RequestStatus.SUCCESS.code);

          } catch (JSONException e) {
            downloadUserNameCallback(callbackId, userID, null, RequestStatus.ERROR.code);
          }
        }
      }
    });

    Bundle parameters = new Bundle();
    parameters.putString("fields", "name");
    request.setParameters(parameters);
    request.b();
  }

  /**
   * Same flow as downloadUserEmail but asks for a wider field list; the full object is passed on
   * as a JSON string.
   */
  public void downloadUserProfile(final long callbackId) {
    if (!isLogged()) {
      downloadUserProfileCallback(callbackId, null, RequestStatus.NOT_LOGGED.code);
      return;
    }
    final GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
      @Override
      public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
        if (jsonObject != null) {
          downloadUserProfileCallback(callbackId, jsonObject.toString(), RequestStatus.SUCCESS.code);
        } else {
          downloadUserProfileCallback(callbackId, null, RequestStatus.ERROR.code);
        }
      }
    });

    Bundle parameters = new Bundle();
    // The field list is sent exactly as written, with spaces after the commas.
    parameters.putString("fields", "id, email, first_name, last_name, gender, link, locale, name, timezone, updated_time, verified");
    request.setParameters(parameters);
    request.b();
  }

  public String getToken() {
    // The isLogged check avoids calling a method on a null token, so the result is null when no
    // current token exists.
    return isLogged() ? AccessToken.getCurrentAccessToken().i() : null;
  }

  public boolean isLogged() {
    // Only the presence of a current token is checked, not its expiry or granted permissions.
    return AccessToken.getCurrentAccessToken() != null;
  }

  public void logEvent(String eventName, Bundle parameters) {
    // A null or empty Bundle goes to the one-argument overload, so an empty parameter set is never
    // passed to the logger.
    if (parameters == null || parameters.size() == 0) {
      getAppEventsLogger().logEvent(eventName);
    } else {
      getAppEventsLogger().logEvent(eventName, parameters);
    }
  }

  /**
   * For example logLevel(5) logs the achieved-level event with fb_level set to 5.
   */
  public void logLevel(int num) {
    Bundle eventParameters = new Bundle(1);
    eventParameters.putInt("fb_level", num);
    getAppEventsLogger().logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, eventParameters);
  }

  public void logPurchase(double price, String currencyString, String purchaseId) {
    Bundle extraParameters = new Bundle(1);
    extraParameters.putString("purchaseId", purchaseId);
    // BigDecimal.valueOf goes through Double.toString, so 1.99 becomes exactly 1.99 rather than
    // the long binary expansion new BigDecimal(1.99) would give. Currency.getInstance throws for a
    // null or unknown currency code, and nothing here catches it.
    getAppEventsLogger().logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currencyString), extraParameters);
  }

  public void logTutorialCompleted() {
    getAppEventsLogger().logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
  }

  /**
   * Registers a fresh login callback with callbackManager on every call, then hands the activity
   * and permission list to the LoginManager; the outcome arrives through onActivityResult. For
   * example login(id, true, false) asks for public_profile and user_friends.
   */
  public void login(final long callbackId, boolean friends, boolean email) {

    LoginManager.getInstance().registerCallback(callbackManager,
        new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        loginCallback(callbackId, ResultStatus.SUCCESS.code);
      }

      @Override
      public void onCancel() {
        loginCallback(callbackId, ResultStatus.CANCEL.code);
      }

      @Override
      public void onError(FacebookException error) {
        error.printStackTrace();
        loginCallback(callbackId, ResultStatus.ERROR.code);
      }
    });


    List<String> permissions = new ArrayList<String>();
    permissions.add("public_profile");
    if (friends) permissions.add("user_friends");
    if (email) permissions.add("email");
    LoginManager.getInstance().b(getActivity(), permissions);
  }

  public void logout() {
    LoginManager.getInstance().a();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Without forwarding to callbackManager, the callbacks registered in login, share, shareLink
    // and sendRequests would never be invoked.
    super.onActivityResult(requestCode, resultCode, data);
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    FacebookSdk.c(false);
    // Must exist before any registerCallback call in this class, since every one of them passes
    // this manager.
    callbackManager = CallbackManager.Factory.create();
    // Lives until onDestroy stops it.
    tokenTracker = new AccessTokenChangeTracker();
  }

  @Override
  public synchronized void onDestroy() {
    if (appEventsLogger != null) {
      // Flushes events still held by the logger before dropping it; a later getAppEventsLogger
      // call creates a new one.
      appEventsLogger.flush();
      appEventsLogger = null;
    }
    if (tokenTracker != null) {
      // Stopping the tracker ends onTokenChanged calls from this object once it is destroyed.
      tokenTracker.stopTracking();
    }
    super.onDestroy();
    instance = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Called on every resume, so each return to the activity is reported as an app activation.
    AppEventsLogger.activateApp(getActivity().getApplication());
  }

  public void sendRequest(String message, String to, String title, long callbackId, String objectId) {
    // Wraps the single recipient in a one-element array and reuses sendRequests.
    sendRequests(message, new String[] {to}, title, callbackId, objectId);
  }

  public void sendRequests(String message, String[] to, String title, final long callbackId, String objectId) {
    if (!isLogged()) {
      // A missing login is reported with ERROR, not NOT_LOGGED, because this callback carries
      // ResultStatus semantics.
      sendRequestCallback(callbackId, null, RequestStatus.ERROR.code);
      return;
    }
    GameRequestContent.Builder builder = new GameRequestContent.Builder();
    // Null arguments are skipped, so the builder keeps its defaults for any field the caller left
    // out.
    if (message != null) builder.a(message);
    if (to != null) builder.a(Arrays.asList(to));
    if (title != null) builder.c(title);
    // The SEND action type is set only when an objectId is supplied alongside it.
    if (objectId != null) {
      builder.b(objectId);
      builder.setActionType(GameRequestContent.ActionType.SEND);
    }
    GameRequestDialog dialog = new GameRequestDialog(getActivity());
    dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
      @Override
      public void onSuccess(GameRequestDialog.Result result) {
        if (result != null) {
          List<String> recipients = result.getRequestRecipients();
          // A non-empty recipient list is copied to an array for native code; a null or empty list
          // is reported as CANCEL with no ids.
          if (recipients != null && recipients.size() > 0) {
            String[] ids = recipients.toArray(new String[0]);
            sendRequestCallback(callbackId, ids, ResultStatus.SUCCESS.code);
          }
          else {
            sendRequestCallback(callbackId, null, ResultStatus.CANCEL.code);
          }
        }

      }

      @Override
      public void onCancel() {
        sendRequestCallback(callbackId, null, ResultStatus.CANCEL.code);
      }

      @Override
      public void onError(FacebookException error) {
        sendRequestCallback(callbackId, null, ResultStatus.ERROR.code);
      }
    });
    dialog.show(builder.build());
  }

  public void setAutoLogAppEventsEnabled(boolean enabled) {
    FacebookSdk.a(enabled);
    FacebookSdk.b(enabled);
  }

  public void share(byte[] data, final long callbackId) {
    // Availability is checked before decoding so no bitmap is built when the photo dialog cannot
    // be shown.
    if (!ShareDialog.canShow(SharePhotoContent.class)) {
      shareCallback(callbackId, ResultStatus.ERROR.code);
      return;
    }

    // decodeByteArray returns null when the bytes are not a decodable image, which the next check
    // turns into ERROR.
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    if (bitmap == null) {
      Log.e("Facebook4", "[Facebook4::share ]Error decoding image data");
      shareCallback(callbackId, ResultStatus.ERROR.code);
      return;
    }

    SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
    photoBuilder.setBitmap(bitmap);
    SharePhoto photo = photoBuilder.build();

    ShareDialog dialog = new ShareDialog(getActivity());
    // Registered before show so the result of this dialog is routed through callbackManager to
    // this callback.
    dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
          @Override
          public void onSuccess(Sharer.Result result) {
            shareCallback(callbackId, ResultStatus.SUCCESS.code);
          }

          @Override
          public void onCancel() {
            shareCallback(callbackId, ResultStatus.CANCEL.code);
          }

          @Override
          public void onError(FacebookException error) {
            shareCallback(callbackId, ResultStatus.ERROR.code);
            error.printStackTrace();
            Log.e("Facebook4", "Error publishing story");
          }
        });

    SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
    builder.addPhoto(photo);
    dialog.show(builder.build());
  }

  public void shareLink(String link, String name, String descr, String picture, String caption, final long callbackId) {

    // Reports ERROR immediately when the link dialog cannot be shown, without creating a dialog.
    if (!ShareDialog.canShow(ShareLinkContent.class)) {
      shareCallback(callbackId, ResultStatus.ERROR.code);
      return;
    }

    ShareDialog dialog = new ShareDialog(getActivity());
    dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
      @Override
      public void onSuccess(Sharer.Result result) {
        shareCallback(callbackId, ResultStatus.SUCCESS.code);
      }

      @Override
      public void onCancel() {
        shareCallback(callbackId, ResultStatus.CANCEL.code);
      }

      @Override
      public void onError(FacebookException error) {
        shareCallback(callbackId, ResultStatus.ERROR.code);
        error.printStackTrace();
        Log.e("Facebook4", "Error publishing story");
      }
    });

    ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
    builder.c(caption);
    // If setting the URL throws, the exception is printed and the dialog is still shown with
    // whatever the builder already holds.
    try {
      builder.setContentUrl(Uri.parse(link));
    } catch (Exception e) {
      e.printStackTrace();
    }
    dialog.show(builder.build());
  }

  public void logPurchase(double amount, String currency, Bundle params) {
    // Unlike the purchaseId overload, the caller's Bundle is passed through unchanged as the extra
    // parameters.
    getAppEventsLogger().logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), params);
  }

  /**
   * Created in onCreate; each change of the current token is forwarded to native code, with null
   * sent when the new token is null.
   */
  private class AccessTokenChangeTracker extends AccessTokenTracker {
    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken newToken) {
      String token = newToken != null ? newToken.i() : null;
      notifyTokenChanged(token);
    }
  }

  static void notifyTokenChanged(String token) {
    // Package-visible static wrapper, so code outside this class can reach the private native
    // method.
    onTokenChanged(token);
  }

  /**
   * Created on first use against the current activity; onDestroy flushes it and clears the field,
   * so a later call builds a new logger.
   */
  private AppEventsLogger getAppEventsLogger() {
    if (appEventsLogger == null) {
      appEventsLogger = AppEventsLogger.newLogger(getActivity());
    }

    return appEventsLogger;
  }
}
