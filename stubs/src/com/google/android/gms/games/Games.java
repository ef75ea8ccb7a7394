// Stand-in for Google Play games services (not the real service): the leaderboards keep the best
// score sent to each, and the leaderboard screen is an intent naming it.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {
    public static final String API = "games";
    public static final String SCOPE_GAMES = "games";

    public static class Leaderboards {
        private static final Map<String, Long> best = new HashMap<String, Long>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long old = best.get(leaderboardId);
            if (old == null || score > old)
                best.put(leaderboardId, score);
        }

        public static Long getBestScore(String leaderboardId) {
            return best.get(leaderboardId);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard", leaderboardId);
        }
    }
}
