// Stand-in for the Facebook SDK's share dialog: an activity started for result; photos go to the
// Facebook app, so they need it installed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {
    static final int REQUEST_CODE = 64207;
    private static final String FACEBOOK_APP = "com.facebook.katana";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        FacebookSdk.sdkInitialize(activity);
    }

    /** Links can always be shared (web dialog); photos only with the Facebook app installed. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        if (!SharePhotoContent.class.isAssignableFrom(contentType)) {
            return true;
        }
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** An OK result with a "post_id" extra is a share. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            String postId = data.getStringExtra("post_id");
            return postId == null ? null : new Sharer.Result();
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent("com.facebook.sdk.action.SHARE").putExtras(content.getParameters());
        if (content instanceof SharePhotoContent) {
            intent.setPackage(FACEBOOK_APP);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
