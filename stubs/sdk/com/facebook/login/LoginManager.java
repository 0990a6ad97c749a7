// Stand-in for the Facebook SDK's login manager: the login dialog is an activity started for result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    static final int REQUEST_CODE = 64206;
    private static LoginManager instance;

    private LoginManager() {}

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** An OK result with an "access_token" extra logs in: that token becomes the current one. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            String token = data.getStringExtra("access_token");
            if (token == null) {
                return null;
            }
            AccessToken accessToken = new AccessToken(token);
            AccessToken.setCurrentAccessToken(accessToken);
            return new LoginResult();
        });
    }

    /** Opens the login dialog asking for permissions. */
    public void b(Activity activity, Collection<String> permissions) {
        FacebookSdk.sdkInitialize(activity);
        Intent intent = new Intent("com.facebook.sdk.action.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Logs out: there is no current token any more. */
    public void a() {
        AccessToken.setCurrentAccessToken(null);
    }
}
