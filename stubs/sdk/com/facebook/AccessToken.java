// Stand-in for the Facebook SDK's access token: a token string, and the current one.
package com.facebook;

public final class AccessToken {
    /**
     * Kept in memory only; the SDK also caches the current token across launches.
     */
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String i() {
        return token;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Makes token the current one; the trackers hear of a change. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = current;
            current = token;
        }
        if (old != token) {
            AccessTokenTracker.broadcast(old, token);
        }
    }
}
