// Stand-in for Play Games (not served here): keeps each player's best score on each leaderboard
// and the achievements unlocked, the player being the signed-in client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Games
{
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    private static void checkConnected(GoogleApiClient client)
    {
        if (!client.isConnected())
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    public static final class LeaderboardsApi
    {
        /**
         * Keyed weakly by client object, so a new or collected client starts with no scores,
         * whereas the real service keeps them with the player's account.
         */
        private final Map<GoogleApiClient, Map<String, Long>> bestScores = new WeakHashMap<>();

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
        {
            checkConnected(client);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                    .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score)
        {
            checkConnected(client);
            Map<String, Long> scores = bestScores.computeIfAbsent(client, c -> new HashMap<>());
            Long best = scores.get(leaderboardId);
            // Only a higher score replaces the best, unlike real leaderboards, which can be set to
            // rank lower scores first.
            if (best == null || score > best)
                scores.put(leaderboardId, score);
        }

        /** The player's best score on that leaderboard, or null when none was submitted. */
        public synchronized Long getBestScore(GoogleApiClient client, String leaderboardId)
        {
            Map<String, Long> scores = bestScores.get(client);
            return scores == null ? null : scores.get(leaderboardId);
        }
    }

    public static final class AchievementsApi
    {
        private final Map<GoogleApiClient, Set<String>> unlocked = new WeakHashMap<>();

        public Intent getAchievementsIntent(GoogleApiClient client)
        {
            checkConnected(client);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public synchronized void unlock(GoogleApiClient client, String achievementId)
        {
            checkConnected(client);
            unlocked.computeIfAbsent(client, c -> new HashSet<>()).add(achievementId);
        }

        /** The achievements the player has unlocked. */
        public synchronized Set<String> getUnlocked(GoogleApiClient client)
        {
            Set<String> ids = unlocked.get(client);
            return ids == null ? new HashSet<String>() : new HashSet<>(ids);
        }
    }
}
