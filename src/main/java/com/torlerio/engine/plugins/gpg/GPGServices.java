/*
 * Connects to Google Play games services through a GoogleApiClient and allows achievement and
 * leaderboard calls only while that client is connected. onCreate builds the client and registers
 * this object as both of its callback listeners. signIn starts a connection. The connection
 * callbacks, and onActivityResult for a resolution started with request code 5000, update the
 * signInPending flag, which keeps connect from being called twice. Each connection result is
 * passed to native code through two static native methods. onDestroy disconnects the client and
 * clears the shared instance, so the next getInstance returns a new object whose client is null
 * until its onCreate runs.
 */
package com.torlerio.engine.plugins.gpg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torlerio.engine.AWMainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.a_2;

@SuppressWarnings("unused")
public class GPGServices extends AWMainActivity.LifecycleListener implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created lazily by getInstance and set back to null in onDestroy.
     */
    private static GPGServices instance;

    private GoogleApiClient client;
    /**
     * True from the moment signIn calls connect until the result is known. It stays true while a
     * resolution activity is on screen, and onActivityResult relies on that to handle the reply.
     */
    private boolean signInPending;

    private GPGServices() {
    }

    public static synchronized GPGServices getInstance() {
        if (instance == null) {
            instance = new GPGServices();
        }
        return instance;
    }

    @SuppressWarnings("WeakerAccess")
    public void incrementAchievement(String id, int increment) {
        if (isAuthorized()) {
            a_2.h.a(client, id, increment);
        }
    }

    public boolean isAuthorizationInProgress() {
        return client != null && client.isConnecting();
    }

    public boolean isAuthorized() {
        return client != null && client.isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only replies to the resolution started in onConnectionFailed are handled. Results from
        // the 5001 screens and from any other request code stop here.
        if (requestCode != 5000 || !signInPending) return;

        // Clearing the flag before calling signIn matters, because signIn does nothing while an
        // attempt is pending. Clearing it first lets signIn call connect again. Any other result
        // code just ends the attempt.
        if (resultCode == Activity.RESULT_OK || resultCode == 10001) {
            signInPending = false;
            signIn();
        } else {
            signInPending = false;
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        signInPending = false;
        // This calls the static native onConnected() with no arguments, not this overload.
        onConnected();
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Native code is told about every failure, including one that is about to be resolved.
        onConnectionFailed();

        if (result.hasResolution()) {
            try {
                // The reply comes back to onActivityResult with request code 5000. signInPending
                // stays true here so that onActivityResult handles that reply.
                result.startResolutionForResult(getActivity(), 5000);
            } catch (Exception e) {
                client.connect();
            }
        } else {
            signInPending = false;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Clearing the flag lets signIn start a new connect request.
        signInPending = false;
        signIn();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        client = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(a_2.f)
                .addScope(a_2.d)
                .build();
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        if (client != null) client.disconnect();
        // The next getInstance call creates a new object, which has no client until its onCreate
        // runs.
        instance = null;
    }

    public void showAchievementsScreen() {
        if (isAuthorized()) {
            // Results for request code 5001 are ignored by onActivityResult.
            getActivity().startActivityForResult(a_2.h.a(client), 5001);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void showLeaderBoardsScreen() {
        if (isAuthorized()) {
            getActivity().startActivityForResult(a_2.i.a(client), 5001);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void signIn() {
        // Does nothing before onCreate has run, while connected, or while an earlier attempt is
        // still pending.
        if (client != null && !isAuthorized() && !signInPending) {
            signInPending = true;
            client.connect();
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void signOut() {
        if (client != null && isAuthorized()) {
            signInPending = false;
            a_2.a(client);
            client.disconnect();
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void submitScore(String id, long score) {
        if (isAuthorized()) {
            a_2.i.a(client, id, score);
        }
    }

    public void unlockAchievement(String id) {
        if (isAuthorized()) {
            a_2.h.a(client, id);
        }
    }

    //Native functions
    private static native void onConnected();

    private static native void onConnectionFailed();

    @SuppressWarnings("unused")
    public void showLeaderBoardsScreen(String id) {
        if (isAuthorized()) {
            getActivity().startActivityForResult(a_2.i.a(client, id), 5001);
        }
    }
}
