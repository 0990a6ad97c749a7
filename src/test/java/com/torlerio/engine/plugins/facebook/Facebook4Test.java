/*
 * Exercises the Facebook4 singleton against its stubs and reads its engine callbacks. Activities
 * it starts for a result are answered through the activity shadow, and the main looper is idled so
 * the results arrive. Each assertLog compares the whole engine log and then clears it, so it
 * covers only the calls made since the last check. The tests cover login, logout, profile
 * downloads, requests, photo and link sharing, and event logging, and expect status 0 for success,
 * 1 for cancel or logged out, and 2 for failure.
 */
package com.torlerio.engine.plugins.facebook;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.garsavel.fastupgraded.MainActivity;
import com.torlerio.enginestub.Engine;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class Facebook4Test {
    private ActivityController<MainActivity> c;
    private Facebook4 fb;

    @Before
    public void setUp() {
        // Engine.reset runs after the activity is set up, so calls made during startup are not in
        // the log.
        c = Robolectric.buildActivity(MainActivity.class).setup();
        fb = Facebook4.getInstance();
        Engine.reset();
        AppEventsLogger.events().clear();
    }

    @After
    public void tearDown() {
        // Logs out first, so a token from this test does not carry over to the next through the
        // singleton.
        fb.logout();
        c.pause().stop().destroy();
    }

    private Intent started() {
        // Takes the most recently started for-result activity off the shadow's queue; a second
        // call would not return it again.
        return shadowOf(c.get()).getNextStartedActivityForResult().intent;
    }

    private void finish(Intent started, int code, Intent data) {
        shadowOf(c.get()).receiveResult(started, code, data);
        // Results are delivered through main looper tasks, so idling is needed before the
        // callbacks appear.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() {
        fb.login(9, false, false);
        finish(started(), RESULT_OK, new Intent().putExtra("access_token", "T"));
        // Clears the login callbacks, so later assertLog calls see only the calls under test.
        Engine.reset();
    }

    private static void assertLog(String... calls) {
        assertEquals(Arrays.asList(calls).toString(), Engine.LOG.toString());
        Engine.reset();
    }

    @Test
    public void loginCancelledThenWithToken() {
        // The flags choose permissions: (true, true) gives public_profile, user_friends and email,
        // while (false, true) below drops user_friends.
        fb.login(1, true, true);
        Intent i = started();
        assertEquals(Arrays.asList("public_profile", "user_friends", "email"), i.getStringArrayListExtra("permissions"));
        finish(i, RESULT_CANCELED, null);
        assertLog("Facebook4.loginCallback(1, 1)");
        assertFalse(fb.isLogged());

        fb.login(2, false, true);
        i = started();
        assertEquals(Arrays.asList("public_profile", "email"), i.getStringArrayListExtra("permissions"));
        finish(i, RESULT_OK, new Intent().putExtra("access_token", "T"));
        // The login callback comes before the token change.
        assertLog("Facebook4.loginCallback(2, 0)", "Facebook4.onTokenChanged(T)");
        assertEquals("T", fb.getToken());
    }

    @Test
    public void logoutClearsToken() {
        login();
        fb.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fb.isLogged());
        assertNull(fb.getToken());
        assertLog("Facebook4.onTokenChanged(null)");
    }

    private void downloadAll() {
        fb.downloadFriends(1);
        fb.downloadUserEmail(2);
        fb.downloadUserProfile(3);
        fb.downloadUserName("u", 4);
    }

    @Test
    public void downloadsLoggedOutAndOnGraphError() {
        downloadAll();
        // While logged out, every download answers at once with null data and status 1. After
        // login, with no answer set, each answers with status 2.
        assertLog("Facebook4.downloadFriendsCallback(1, null, 1)", "Facebook4.downloadUserEmailCallback(2, null, 1)",
                "Facebook4.downloadUserProfileCallback(3, null, 1)", "Facebook4.downloadUserNameCallback(4, u, null, 1)");
        login();
        downloadAll();
        assertLog("Facebook4.downloadFriendsCallback(1, null, 2)", "Facebook4.downloadUserEmailCallback(2, null, 2)",
                "Facebook4.downloadUserProfileCallback(3, null, 2)", "Facebook4.downloadUserNameCallback(4, u, null, 2)");
    }

    @Test
    public void downloadsGiveTheAnswer() {
        login();
        // Each answer is set just before the download that uses it, since two paths are asked more
        // than once with different replies.
        GraphRequest.answer("me/friends", "{\"data\":[{\"id\":\"7\"}]}");
        fb.downloadFriends(1);
        GraphRequest.answer("me", "{\"email\":\"a@b.c\"}");
        fb.downloadUserEmail(2);
        GraphRequest.answer("me", "{\"id\":\"5\"}");
        fb.downloadUserProfile(3);
        GraphRequest.answer("u", "{\"name\":\"Ann\"}");
        fb.downloadUserName("u", 4);
        GraphRequest.answer("u", "{\"id\":\"5\"}");
        // A reply without a name field gives status 2 and a null name.
        fb.downloadUserName("u", 5);
        // The friends callback passes only the data array, not the whole reply.
        assertLog("Facebook4.downloadFriendsCallback(1, [{\"id\":\"7\"}], 0)",
                "Facebook4.downloadUserEmailCallback(2, {\"email\":\"a@b.c\"}, 0)",
                "Facebook4.downloadUserProfileCallback(3, {\"id\":\"5\"}, 0)",
                "Facebook4.downloadUserNameCallback(4, u, Ann, 0)", "Facebook4.downloadUserNameCallback(5, u, null, 2)");
    }

    @Test
    public void sendRequests() {
        fb.sendRequest("m", "a", "t", 1, null);
        // A request while logged out fails at once with status 2 and starts no activity.
        assertLog("Facebook4.sendRequestCallback(1, null, 2)");
        login();
        fb.sendRequests("m", new String[] {"a", "b"}, "t", 2, "o");
        Intent i = started();
        // The started intent carries message, title, object id, the action "send" and the
        // recipients.
        assertEquals("[m, t, o, send, [a, b]]", Arrays.asList(i.getStringExtra("message"), i.getStringExtra("title"),
                i.getStringExtra("object_id"), i.getStringExtra("action_type"), i.getStringArrayListExtra("to")).toString());
        finish(i, RESULT_OK, new Intent().putExtra("request", "r").putExtra("to", new ArrayList<>(Arrays.asList("a", "b"))));
        fb.sendRequest("m", "a", "t", 3, null);
        // A result with a request but no "to" list is expected to give status 1 with null
        // recipients.
        finish(started(), RESULT_OK, new Intent().putExtra("request", "r"));
        assertLog("Facebook4.sendRequestCallback(2, [a, b], 0)", "Facebook4.sendRequestCallback(3, null, 1)");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharePhotoNeedsAppAndImage() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Native graphics mode lets this real 4x4 PNG be encoded, and later decoded as an image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        fb.share(png.toByteArray(), 1);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        shadowOf(c.get().getPackageManager()).installPackage(app);
        fb.share("no image".getBytes(), 2);
        // Without the app installed, or with bytes that are not an image, share fails with status
        // 2 and starts no activity.
        assertLog("Facebook4.shareCallback(1, 2)", "Facebook4.shareCallback(2, 2)");
        fb.share(png.toByteArray(), 3);
        Intent i = started();
        assertEquals(1, i.getParcelableArrayListExtra("photos").size());
        finish(i, RESULT_OK, new Intent().putExtra("post_id", "p"));
        assertLog("Facebook4.shareCallback(3, 0)");
    }

    @Test
    public void shareLinkCancelled() {
        // No app is installed here, yet a link share still starts an activity; only photo sharing
        // is expected to need the app.
        fb.shareLink("https://x.test/a", "n", "d", "p", "cap", 5);
        Intent i = started();
        assertEquals("https://x.test/a cap", i.getStringExtra("link") + " " + i.getStringExtra("caption"));
        finish(i, RESULT_CANCELED, null);
        assertLog("Facebook4.shareCallback(5, 1)");
    }

    @Test
    public void logEventsAndPurchase() {
        Bundle p = new Bundle();
        p.putString("k", "v");
        fb.logEvent("e1", null);
        fb.logEvent("e2", p);
        fb.logPurchase(9.99, "EUR", "id1");
        // Each event Bundle holds its name under _eventName together with any parameters. A
        // purchase becomes fb_mobile_purchase with its amount, currency and id.
        assertEquals("[Bundle[{_eventName=e1}], Bundle[{_eventName=e2, k=v}], "
                + "Bundle[{_eventName=fb_mobile_purchase, _valueToSum=9.99, fb_currency=EUR, purchaseId=id1}]]",
                AppEventsLogger.events().toString());
    }
}
