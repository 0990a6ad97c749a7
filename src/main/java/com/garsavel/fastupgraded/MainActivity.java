/*
 * Main game activity: loads the native libraries when the class is first used, registers the
 * plugin and service singletons as lifecycle listeners, then runs the base onCreate and points
 * local notifications at this app's alarm receiver.
 */
package com.garsavel.fastupgraded;

import android.os.Bundle;

import com.torlerio.engine.AWMainActivity;
import com.torlerio.engine.notifications.LocalNotificationsManager;
import com.torlerio.engine.plugins.facebook.Facebook4;
import com.torlerio.engine.plugins.gpg.GPGServices;
import com.torlerio.engine.plugins.iab.IabWrapper;
import com.torlerio.engine.utils.helpers.PlatformFunctions;
import com.torlerio.pluginmanager.ConsentManager;
import com.torlerio.pluginmanager.CrossPromoVideo;
import com.torlerio.pluginmanager.plugins.appsflyer.AppsFlyerWrapper;
import com.torlerio.pluginmanager.plugins.ironsource.IronSourceWrapper;
import com.torlerio.pluginmanager.plugins.tapjoy.TapjoyWrapper;

public class MainActivity extends AWMainActivity {
    static {
        // The static initializer runs once at class initialization, before any instance exists, so
        // the native libraries are loaded before onCreate.
        System.loadLibrary("AWPluginManager");

        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Register lifecycle listeners with the main activity.
        addLifecycleListener(IabWrapper.getInstance());
        addLifecycleListener(Facebook4.getInstance());
        addLifecycleListener(IronSourceWrapper.getInstance());
        addLifecycleListener(TapjoyWrapper.getInstance());
        addLifecycleListener(CrossPromoVideo.getInstance());
        addLifecycleListener(WebView.getInstance());
        addLifecycleListener(PlatformFunctions.getInstance());
        addLifecycleListener(ConsentManager.getInstance());
        addLifecycleListener(GPGServices.getInstance());
        addLifecycleListener(AppsFlyerWrapper.getInstance());

        // Listeners are added before the base onCreate runs, so whatever the base class dispatches
        // during it can already reach them.
        super.onCreate(savedInstanceState);

        LocalNotificationsManager.receiverClass = NotificationAlarmReceiver.class;
    }
}
