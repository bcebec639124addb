// Stand-in for Google Play Games, which Maven Central does not serve: there is no server, so each
// client (one signed-in activity) keeps its own leaderboards, each holding its best submitted score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Games {
    public static final class Leaderboards {
        private static final Map<GoogleApiClient, Map<String, Long>> boards = new WeakHashMap<>();

        private static Map<String, Long> of(GoogleApiClient client) {
            return boards.computeIfAbsent(client, c -> new HashMap<>());
        }

        public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            of(client).merge(leaderboardId, score, Math::max);
        }

        /** The leaderboards screen's intent, carrying each board's best score under its id. */
        public static synchronized Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
            for (Map.Entry<String, Long> board : of(client).entrySet()) {
                intent.putExtra(board.getKey(), board.getValue().longValue());
            }
            return intent;
        }
    }
}
