/*
 * Exercises GameCenter's static leaderboard, achievement and score calls against
 * Games.Leaderboards and Games.Achievements, both signed in and signed out. When signed out, a
 * show call only starts the connection. Achievements are the exception: they are remembered in
 * mShowAchievements and opened by onConnected once the looper runs.
 */
package spinner.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GameCenterTest extends GameTest
{
    private GoogleApiClient signIn()
    {
        // The connection completes only when the main looper runs, which is why idle() follows
        // connect().
        activity.mGoogleApiClient.connect();
        idle();
        return activity.mGoogleApiClient;
    }

    private String leaderboardId()
    {
        // All three leaderboards are expected to use this one id, so every show and submit check
        // compares against it.
        return activity.getString(R.string.leaderboard_highest_level);
    }

    @Test
    public void signedInShowsLeaderboardsAndAchievements()
    {
        start();
        signIn();
        ShadowActivity shadow = shadowOf(activity);
        // Each leaderboard screen is started for a result with request code 1, and carries the id
        // as its extra.
        for (Runnable show : new Runnable[] {GameCenter::showClassicLeaderBoard, GameCenter::showPuzzleLeaderBoard, GameCenter::showLevelsLeaderBoard}) {
            show.run();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(1, started.requestCode);
            assertEquals(leaderboardId(), started.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        }

        GameCenter.showAchievements();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The achievements screen uses request code 100 and the Play Games VIEW_ACHIEVEMENTS
        // action.
        assertEquals(100, started.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());
    }

    @Test
    public void signedOutShowOnlyConnects()
    {
        start();
        GameCenter.showClassicLeaderBoard();
        idle();

        // The only effect of the show call is the connection: after idle() the client is
        // connected, but no screen has opened.
        assertTrue(activity.mGoogleApiClient.isConnected());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void signedOutAchievementsOpenOnceConnected()
    {
        start();
        GameCenter.showAchievements();
        // The request waits in mShowAchievements. After idle(), onConnected clears the flag and
        // opens the screen with code 100.
        assertTrue(activity.mShowAchievements);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        idle();
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(activity.mShowAchievements);
    }

    @Test
    public void withNoClientYetShowsOpenNothing()
    {
        start();
        // With no client, no show call opens anything, although showAchievements still sets the
        // pending flag.
        activity.mGoogleApiClient = null;
        GameCenter.showClassicLeaderBoard();
        GameCenter.showPuzzleLeaderBoard();
        GameCenter.showLevelsLeaderBoard();
        GameCenter.showAchievements();
        idle();

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.mShowAchievements);
    }

    @Test
    public void scoresReachTheLeaderboardOnlyWhenSignedIn()
    {
        start();
        GameCenter.submitScoreClassic(50);
        // Before sign-in the score of 50 is dropped, so no best score exists yet.
        assertNull(Games.Leaderboards.getBestScore(activity.mGoogleApiClient, leaderboardId()));

        GoogleApiClient client = signIn();
        // Classic, levels and puzzle scores all land on the same id, and each submission is higher
        // than the last, so the best score reads 100, then 200, then 300.
        GameCenter.submitScoreClassic(100);
        assertEquals(Long.valueOf(100), Games.Leaderboards.getBestScore(client, leaderboardId()));
        GameCenter.submitScoreLevels(200);
        assertEquals(Long.valueOf(200), Games.Leaderboards.getBestScore(client, leaderboardId()));
        GameCenter.submitScorePuzzle(300);
        assertEquals(Long.valueOf(300), Games.Leaderboards.getBestScore(client, leaderboardId()));
    }

    @Test
    public void onlyMilestoneLevelsUnlockAchievements()
    {
        start();
        GoogleApiClient client = signIn();
        // Level 12, level 605 and puzzle 12 are not milestones and unlock nothing. Only level 150
        // and puzzle 5 add an achievement each.
        GameCenter.submitScoreForAchieve(12);
        GameCenter.submitScoreForAchieve(605);
        GameCenter.submitScoreForAchievePuzzle(12);
        assertTrue(Games.Achievements.getUnlocked(client).isEmpty());

        GameCenter.submitScoreForAchieve(150);
        GameCenter.submitScoreForAchievePuzzle(5);
        assertEquals(Set.of(activity.getString(R.string.achievement_win_level_150), activity.getString(R.string.achievement_win_level_5)),
                Games.Achievements.getUnlocked(client));
    }
}
