// Stand-in for the Facebook SDK's game request dialog: an activity started for result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestDialog {
    static final int REQUEST_CODE = 64208;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
        FacebookSdk.sdkInitialize(activity);
    }

    public static final class Result {
        private final List<String> recipients;

        Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    /** An OK result with a "request" id extra is a sent request, to the ids in its "to" extra. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            String requestId = data.getStringExtra("request");
            if (requestId == null) {
                return null;
            }
            ArrayList<String> to = data.getStringArrayListExtra("to");
            return new Result(to == null ? new ArrayList<>() : to);
        });
    }

    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent("com.facebook.sdk.action.APP_REQUEST").putExtras(content.getParameters()), REQUEST_CODE);
    }
}
