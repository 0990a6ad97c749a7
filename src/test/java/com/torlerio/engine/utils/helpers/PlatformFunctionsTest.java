/*
 * Exercises PlatformFunctions against a MainActivity built and set up by Robolectric. It covers
 * app and device facts, the intents sent for pages, SMS, mail and sharing, and the clipboard,
 * alerts, vibration, a preferences flag and text drawn into bitmaps. Each test starts from a fresh
 * Engine state and a new activity. The helpers take the next started activity from the activity
 * shadow, unwrap chooser intents, and register fake packages or resolve results with the shadow
 * package manager. Tests that turn on activity checking make startActivity fail for intents
 * nothing resolves, and that is how the fallback paths are reached.
 */
package com.torlerio.engine.utils.helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Looper;
import android.os.VibrationEffect;
import android.provider.Settings;

import com.garsavel.fastupgraded.MainActivity;
import com.torlerio.enginestub.Engine;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlatformFunctionsTest {
    private ActivityController<MainActivity> c;
    private MainActivity a;
    private PlatformFunctions pf;
    private ShadowPackageManager spm;
    /**
     * The default Locale is JVM-wide, so it is captured when the test is constructed and restored
     * in tearDown. Otherwise the locale changes in appAndDeviceFacts would leak into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // The reset comes before the activity is built, so whatever the activity records while it
        // is created lands in a clean Engine state.
        Engine.reset();
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        // The instance is fetched after setup, and appAndDeviceFacts expects it to report this
        // test's activity.
        pf = PlatformFunctions.getInstance();
        spm = shadowOf(a.getPackageManager());
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        c.pause().stop().destroy();
    }

    /**
     * Returns null once no further activity was started, which tests use to prove that a call
     * started nothing.
     */
    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Fails unless the intent is a chooser, then returns the wrapped intent that the chooser
     * offers.
     */
    private static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The application info is marked enabled so the package counts as installed. The version code
     * lets openFacebookPage pick its URI form.
     */
    private void install(String pkg, int versionCode) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionCode = versionCode;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.enabled = true;
        spm.installPackage(p);
    }

    /**
     * A resolve result that carries only the activity's package and class name, which is all the
     * share and page lookups need.
     */
    private static ResolveInfo resolve(String pkg, String name) {
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = pkg;
        r.activityInfo.name = name;
        return r;
    }

    @Test
    public void appAndDeviceFacts() {
        assertSame(a, pf.getActivity());
        assertEquals(1, pf.getAppVersionCode());
        assertEquals("1.0", pf.getAppVersion());
        // The version name is changed in the package manager's own record after startup, and
        // getAppVersionName reflects it.
        spm.getInternalMutablePackageInfo(a.getPackageName()).versionName = "2.3";
        assertEquals("2.3", pf.getAppVersionName());

        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G950F");
        ShadowBuild.setVersionRelease("14");
        // The manufacturer string is capitalised and followed by the model, and the system version
        // is the release string.
        assertEquals("Samsung SM-G950F 14", pf.getDeviceName() + " " + pf.getSystemVersion());
        // When the model already begins with the manufacturer, the model alone is capitalised,
        // giving one word where the manufacturer would otherwise appear twice.
        ShadowBuild.setModel("samsung galaxy");
        assertEquals("Samsung galaxy", pf.getDeviceName());

        // Traditional Chinese in Taiwan yields the language code "zt", while China keeps "zh". The
        // locale part is the country.
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("zt TW", pf.getLanguageCode() + " " + pf.getCurrentLocale());
        Locale.setDefault(Locale.CHINA);
        assertEquals("zh CN", pf.getLanguageCode() + " " + pf.getCurrentLocale());

        // The advertising id is read from Settings.Secure ANDROID_ID, and a null value comes back
        // as an empty string.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        assertEquals("abc123", pf.getAdvertisingId());
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("", pf.getAdvertisingId());

        install("com.other.app", 1);
        assertTrue(pf.isAppInstalled("com.other.app"));
        assertFalse(pf.isAppInstalled("com.missing.app"));

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only an active network in the CONNECTED state counts. A disconnected network and no
        // active network at all both give false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, 1, 0, true, State.CONNECTED));
        assertTrue(pf.isInternetActive());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.IDLE, 1, 0, true, State.DISCONNECTED));
        assertFalse(pf.isInternetActive());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(pf.isInternetActive());
    }

    @Test
    public void pagesAndStoreOpen() {
        pf.openUrl("https://a.test/x");
        assertEquals("https://a.test/x", next().getDataString());
        pf.openStore("com.b");
        // openStore builds a market details URI from the package name.
        assertEquals("market://details?id=com.b", next().getDataString());

        // The Facebook app is not installed, so the web page URL is opened.
        pf.openFacebookPage("42", "page");
        assertEquals("https://www.facebook.com/page", next().getDataString());
        install("com.facebook.katana", 3002850);
        pf.openFacebookPage("42", "page");
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/page", next().getDataString());
        spm.getInternalMutablePackageInfo("com.facebook.katana").versionCode = 3002849;
        pf.openFacebookPage("42", "page");
        assertEquals("fb://page/42", next().getDataString());

        // With activity checking on, only the registered browser handles the web URL. The null
        // check proves openTwitterPage started exactly one activity.
        shadowOf(a.getApplication()).checkActivities(true);
        spm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/intent/user?user_id=7")), resolve("web", "Browser"));
        pf.openTwitterPage("7");
        assertEquals("https://twitter.com/intent/user?user_id=7", next().getDataString());
        assertNull(next());
    }

    @Test
    public void smsAndMail() {
        // The smsto URI and the extras carry the number, the body and exit_on_sent=true. Because
        // the activity starts, no alert is shown.
        pf.sendSms("555", "hi");
        Intent i = next();
        assertEquals("smsto:555 555 hi true", i.getDataString() + " " + i.getStringExtra("address") + " "
                + i.getStringExtra("sms_body") + " " + i.getBooleanExtra("exit_on_sent", false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Nothing resolves the SMS intent now, so no activity starts and an "SMS" alert explains
        // the failure instead.
        shadowOf(a.getApplication()).checkActivities(true);
        pf.sendSms("555", "hi");
        assertNull(next());
        assertEquals("SMS: Can't send SMS from this device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()
                + ": " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Activity checking is turned off again so the chooser starts even though no mail app is
        // registered.
        shadowOf(a.getApplication()).checkActivities(false);
        pf.showMailClient("x@y.z", "Subj", "Body");
        Intent chooser = next();
        assertEquals("Send Email", chooser.getStringExtra(Intent.EXTRA_TITLE));
        i = inner(chooser);
        assertEquals("message/rfc822 Subj Body", i.getType() + " " + i.getStringExtra(Intent.EXTRA_SUBJECT) + " "
                + i.getStringExtra(Intent.EXTRA_TEXT));
        // The recipient travels as a one-element String array, as EXTRA_EMAIL requires.
        assertArrayEquals(new String[] {"x@y.z"}, i.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    // The image leaves the app as a readable content URI, never as a raw file URI.
    private void assertSharedImage(Intent i, byte[] bytes) throws Exception {
        // The shared image is looked up through the content resolver. The assertions expect the
        // first two columns to hold the display name and the byte size.
        Uri uri = i.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertNotEquals(0, i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (Cursor file = a.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("image.png " + bytes.length, file.getString(0) + " " + file.getLong(1));
        }
    }

    @Test
    public void sharesWriteImage() throws Exception {
        // Each share writes its bytes to image.png in the external files directory, replacing the
        // previous image.
        File f = new File(a.getExternalFilesDir(null), "image.png");
        pf.shareMessage("name", "subj", new byte[] {1, 2});
        assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(f.toPath()));
        Intent i = inner(next());
        assertSharedImage(i, new byte[] {1, 2});
        assertEquals("image/png subj name", i.getType() + " " + i.getStringExtra(Intent.EXTRA_SUBJECT) + " "
                + i.getStringExtra(Intent.EXTRA_TEXT));

        // No app resolves an image send here, so shareTwitter opens a tweet intent URL with the
        // text form-encoded (the space becomes "+"). The image is still written to the file.
        pf.shareTwitter("hi there", new byte[] {3});
        assertArrayEquals(new byte[] {3}, Files.readAllBytes(f.toPath()));
        i = next();
        assertEquals(Intent.ACTION_VIEW + " https://twitter.com/intent/tweet?text=hi+there", i.getAction() + " " + i.getDataString());

        spm.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), Arrays.asList(
                resolve("com.mail", "com.mail.Send"), resolve("com.twitter.android", "com.twitter.Composer")));
        pf.shareTwitter("hi", new byte[] {4});
        i = next();
        assertEquals("com.twitter.Composer hi", i.getComponent().getClassName() + " " + i.getStringExtra(Intent.EXTRA_TEXT));
        assertSharedImage(i, new byte[] {4});
    }

    @Test
    public void clipboardAlertVibrationAndNotificationsFlag() {
        pf.copyToClipboard("copied");
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", cb.getPrimaryClip().getItemAt(0).getText().toString());

        pf.showSimpleAlert("T", "M", "Okay");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("T M Okay", shadowOf(d).getTitle() + " " + shadowOf(d).getMessage() + " "
                + d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // The button's dismissal goes through the main looper, so the looper is idled before
        // checking that the dialog is gone.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());

        // Each pair holds the amplitude passed to vibrate and the amplitude expected in a 70 ms
        // one-shot effect. 128 is kept, while 0 and 256 both become -1, the platform's default
        // amplitude. The effects are compared by their segments, read reflectively from the shadow
        // vibrator's last recorded pattern.
        for (int[] f : new int[][] {{128, 128}, {0, -1}, {256, -1}}) {
            pf.vibrate(70, f[0]);
            assertEquals((Object) ReflectionHelpers.callInstanceMethod(VibrationEffect.createOneShot(70, f[1]), "getSegments"),
                    ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments"));
        }

        // The flag is stored under notifications_enabled in the AWMainActivity preferences. Each
        // read uses the opposite default, which proves the value was actually written.
        pf.setNotificationsEnabled(false);
        SharedPreferences sp = a.getSharedPreferences("AWMainActivity", 0);
        assertFalse(sp.getBoolean("notifications_enabled", true));
        pf.setNotificationsEnabled(true);
        assertTrue(sp.getBoolean("notifications_enabled", false));
    }

    @Test
    public void drawTextShrinksThenCuts() {
        // Empty text produces no bitmap at all.
        assertNull(PlatformFunctions.drawText("", 100, 40, 10, Color.WHITE));
        // The 1000-wide rendering is the unshrunk reference. At width 100 the text must fit within
        // (85, 100] and stand under two-thirds of the reference height, so the font was made
        // smaller rather than the text merely clipped.
        Bitmap big = PlatformFunctions.drawText("Hello world", 1000, 40, 10, Color.WHITE);
        Bitmap b = PlatformFunctions.drawText("Hello world", 100, 40, 10, Color.WHITE);
        assertTrue(b.getWidth() <= 100 && b.getWidth() > 85 && b.getHeight() < big.getHeight() * 2 / 3);

        // At width 40 the text cannot fit by shrinking alone. The result must pixel-match some
        // prefix of 1 to 10 characters followed by an ellipsis and drawn with ample width, which
        // shows the text was cut.
        b = PlatformFunctions.drawText("Hello world", 40, 20, 20, Color.WHITE);
        assertTrue(b.getWidth() <= 40);
        boolean cut = false;
        for (int k = 1; k < 11; k++)
            cut |= b.sameAs(PlatformFunctions.drawText("Hello world".substring(0, k) + "\u2026", 999, 20, 20, Color.WHITE));
        assertTrue(cut);
    }
}
