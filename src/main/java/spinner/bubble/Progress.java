package spinner.bubble;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Sends scores and achievements to Play Games; while the client is not connected they are dropped.
 */
public class Progress
{
    /**
     * A null or unconnected client drops the score rather than queuing it; the int is widened to
     * the API's long.
     */
    public void SubmitScore(GoogleApiClient client, String leaderboardId, int score)
    {
        if (client != null && client.isConnected())
            Games.Leaderboards.submitScore(client, leaderboardId, score);
    }

    public void PublishAchievement(GoogleApiClient client, String achievementId)
    {
        if (client != null && client.isConnected())
            Games.Achievements.unlock(client, achievementId);
    }
}
