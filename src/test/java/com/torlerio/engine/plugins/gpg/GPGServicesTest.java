/*
 * Tests GPGServices against Google API client and Games stubs whose static state is cleared before
 * each activity is built. Sign-in is driven through a failed connection: the resolution activity
 * is started with request code 5000, and a result is then fed back to the activity. Once signed
 * in, achievements and scores reach the Games stubs and screens start with request code 5001.
 * After sign-out, or while unauthorized, nothing is sent and no screen starts.
 */
package com.torlerio.engine.plugins.gpg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garsavel.fastupgraded.MainActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.a_2;
import com.torlerio.enginestub.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GPGServicesTest {
    private ActivityController<MainActivity> c;
    private GPGServices gpg;

    @Before
    public void setUp() {
        Engine.reset();
        // Stub state is static, so it is reset before the activity exists; otherwise connection
        // attempts made during startup would see the previous test's account or offline setting.
        GoogleApiClient.signInAccount(null);
        GoogleApiClient.setOffline(false);
        a_2.h.unlocked.clear();
        a_2.h.steps.clear();
        a_2.i.scores.clear();
        c = Robolectric.buildActivity(MainActivity.class).setup();
        gpg = GPGServices.getInstance();
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    private ShadowActivity.IntentForResult next() {
        return shadowOf(c.get()).getNextStartedActivityForResult();
    }

    private Intent failedSignIn() {
        gpg.signIn();
        // The connection outcome is posted to the main looper, so it must be idled before a
        // resolution activity can appear.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult r = next();
        assertEquals(5000, r.requestCode);
        return r.intent;
    }

    private void resolve(Intent resolution, int resultCode) {
        shadowOf(c.get()).receiveResult(resolution, resultCode, null);
        ShadowLooper.idleMainLooper();
    }

    private void signedIn() {
        Intent resolution = failedSignIn();
        // The account is set before the resolution result arrives, so the reconnect that follows
        // succeeds.
        GoogleApiClient.signInAccount("player");
        resolve(resolution, Activity.RESULT_OK);
        assertTrue(gpg.isAuthorized());
    }

    @Test
    public void signInWithoutAccountFailsAndStartsResolution() {
        failedSignIn();
        assertEquals(1, Engine.calls("GPGServices.onConnectionFailed").size());
        // A failed connection that is waiting for resolution counts as neither authorized nor in
        // progress.
        assertFalse(gpg.isAuthorized() || gpg.isAuthorizationInProgress());
    }

    @Test
    public void okResolutionConnects() {
        signedIn();
        assertEquals(1, Engine.calls("GPGServices.onConnected").size());
    }

    @Test
    public void cancelledResolutionOrFailureWithoutOneEndsPendingSignIn() {
        resolve(failedSignIn(), Activity.RESULT_CANCELED);
        assertFalse(gpg.isAuthorized());
        // After a cancelled resolution, a new sign-in fails and resolves again, so the cancel
        // ended the pending sign-in; both failures are counted.
        resolve(failedSignIn(), Activity.RESULT_CANCELED);
        assertEquals(2, Engine.calls("GPGServices.onConnectionFailed").size());

        GoogleApiClient.setOffline(true);
        // Offline, the failure starts no resolution. Once back online, sign-in must start one
        // again, which shows the offline failure left nothing pending.
        gpg.signIn();
        ShadowLooper.idleMainLooper();
        assertNull(next());
        GoogleApiClient.setOffline(false);
        failedSignIn();
    }

    @Test
    public void authorizedCallsReachGamesAndScreensStart() {
        signedIn();
        gpg.unlockAchievement("a1");
        gpg.incrementAchievement("a2", 2);
        gpg.incrementAchievement("a2", 3);
        gpg.submitScore("lb", 42);
        gpg.showAchievementsScreen();
        gpg.showLeaderBoardsScreen();
        gpg.showLeaderBoardsScreen("lb");
        assertTrue(a_2.h.unlocked.contains("a1"));
        // Increments add up: 2 + 3 = 5.
        assertEquals(5, (int) a_2.h.steps.get("a2"));
        assertEquals(42L, (long) a_2.i.scores.get("lb"));
        // next() yields the latest start first, so the loop walks back from the "lb" leaderboard
        // screen through the general leaderboards screen to achievements. All three use request
        // code 5001.
        ShadowActivity.IntentForResult r = next();
        assertEquals("lb", r.intent.getStringExtra("leaderboard"));
        for (String screen : new String[] {"LEADERBOARDS", "LEADERBOARDS", "ACHIEVEMENTS"}) {
            assertEquals(5001, r.requestCode);
            assertTrue(r.intent.getAction().endsWith(screen));
            r = next();
        }
        assertNull(r);
    }

    @Test
    public void signOutDisconnectsAndNothingIsSentUnauthorized() {
        signedIn();
        gpg.signOut();
        assertFalse(gpg.isAuthorized());
        gpg.unlockAchievement("a1");
        gpg.incrementAchievement("a2", 1);
        gpg.submitScore("lb", 1);
        gpg.showAchievementsScreen();
        gpg.showLeaderBoardsScreen();
        gpg.showLeaderBoardsScreen("lb");
        // None of the six calls after signOut reached the Games stubs or started a screen.
        assertTrue(a_2.h.unlocked.isEmpty() && a_2.h.steps.isEmpty() && a_2.i.scores.isEmpty());
        assertNull(next());
    }
}
