// Stand-in for the Play Games entry point: the API and scope to ask for, sign-out, achievements (h) and leaderboards (i) kept in memory; each screen is an intent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class a_2 {
    public static final String f = "games";
    public static final String d = "https://www.googleapis.com/auth/games";

    /** Signs the player out of games: the next connection asks for sign-in again. */
    public static void a(GoogleApiClient client) {
        GoogleApiClient.signInAccount(null);
    }

    public static final class h {
        public static final Set<String> unlocked = new HashSet<>();
        public static final Map<String, Integer> steps = new HashMap<>();

        public static void a(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public static void a(GoogleApiClient client, String id, int increment) {
            steps.merge(id, increment, Integer::sum);
        }

        public static Intent a(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static final class i {
        public static final Map<String, Long> scores = new HashMap<>();

        public static void a(GoogleApiClient client, String id, long score) {
            // Keeps the latest score even when it is lower, where Play Games keeps the player's
            // best.
            scores.put(id, score);
        }

        public static Intent a(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }

        public static Intent a(GoogleApiClient client, String id) {
            return a(client).putExtra("leaderboard", id);
        }
    }
}
