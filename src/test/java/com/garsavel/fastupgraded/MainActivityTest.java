/*
 * Starts MainActivity and checks that its listeners were registered in time to receive the
 * activity in onCreate. It also checks that the notification receiver class was set and that one
 * foreground call reached the engine. Finally it follows the static active flag through resume and
 * pause.
 */
package com.garsavel.fastupgraded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torlerio.engine.AWMainActivity;
import com.torlerio.engine.notifications.LocalNotificationsManager;
import com.torlerio.engine.plugins.facebook.Facebook4;
import com.torlerio.engine.plugins.gpg.GPGServices;
import com.torlerio.engine.plugins.iab.IabWrapper;
import com.torlerio.engine.utils.helpers.PlatformFunctions;
import com.torlerio.enginestub.Engine;
import com.torlerio.pluginmanager.ConsentManager;
import com.torlerio.pluginmanager.CrossPromoVideo;
import com.torlerio.pluginmanager.plugins.appsflyer.AppsFlyerWrapper;
import com.torlerio.pluginmanager.plugins.ironsource.IronSourceWrapper;
import com.torlerio.pluginmanager.plugins.tapjoy.TapjoyWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        // Clears the engine call log, so the single foreground call counted below belongs to this
        // start.
        Engine.reset();
    }

    @Test
    public void startRegistersEveryListenerAndFollowsResumeAndPause() {
        // setup() runs create, start, postCreate, resume and visible, so the activity is already
        // resumed here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // A listener receives the activity only in the onCreate loop, so each of these must have
        // been added before that loop ran.
        AWMainActivity.LifecycleListener[] listeners = {IabWrapper.getInstance(), Facebook4.getInstance(),
                IronSourceWrapper.getInstance(), TapjoyWrapper.getInstance(), CrossPromoVideo.getInstance(),
                WebView.getInstance(), PlatformFunctions.getInstance(), ConsentManager.getInstance(),
                GPGServices.getInstance(), AppsFlyerWrapper.getInstance()};
        for (AWMainActivity.LifecycleListener listener : listeners) {
            // The class name is the failure message, so a failing run names the listener that was
            // missed.
            assertSame(listener.getClass().getName(), activity, listener.getActivity());
        }
        assertSame(NotificationAlarmReceiver.class, LocalNotificationsManager.receiverClass);
        // Exactly one, for the first start of the app.
        assertEquals(1, Engine.calls("LifecycleHandler.onApplicationWillEnterForeground").size());

        assertTrue(AWMainActivity.isActive());
        controller.pause();
        assertFalse(AWMainActivity.isActive());
        // Stopping and destroying sends onDestroy to the listeners, which then drop their activity
        // reference.
        controller.stop().destroy();
    }
}
