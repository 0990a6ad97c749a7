// Stand-in for Play services' API client: connects (on the main thread) only once a test's own call signed an account in, otherwise fails with a sign-in resolution (none while offline).
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public static final String SIGN_IN = "com.google.android.gms.SIGN_IN";
    private static String account;
    private static boolean offline;

    /** Signs an account in on the device (tests only); null signs it out. */
    public static void signInAccount(String name) {
        account = name;
    }

    /** Takes the device off the network (tests only): connecting fails with no resolution. */
    public static void setOffline(boolean value) {
        offline = value;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        /**
         * Builds even when no API was added, where the Play services builder throws.
         */
        public GoogleApiClient build() {
            return client;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private boolean connecting;
    private boolean connected;

    public void connect() {
        if (connecting || connected) return;
        connecting = true;
        handler.post(() -> {
            if (!connecting) return;
            connecting = false;
            if (account != null && !offline) {
                connected = true;
                callbacks.onConnected(null);
            } else {
                failedListener.onConnectionFailed(new ConnectionResult(offline ? null : new Intent(SIGN_IN)));
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
