/*
 * Routes game requests to Google Play Games leaderboards and achievements through the single
 * activity in BubbleShooterOriginal._activity. Each static method looks up that activity's
 * gameCenter object and calls its underscore twin. The twin posts the real work to the UI thread
 * with runOnUiThread. Opening a leaderboard or the achievements list needs a connected
 * mGoogleApiClient; without one, the call at most starts a connection. Scores and achievements go
 * to BubbleShooterOriginal.progress together with whatever client the activity holds. An
 * achievement is sent only when a level equals one of a fixed set of milestones.
 */
package spinner.bubble;

import com.google.android.gms.games.Games;
import com.ilyon.crosspromotion.CrossPromotion;

/**
 * Keeps no state of its own. Every task reads the activity's client, resources and the static
 * progress object when it runs on the UI thread, not when the request was made.
 */
public class GameCenter {
    /**
     * Static entry point, so callers need no GameCenter reference. It throws NullPointerException
     * if _activity or its gameCenter field is still null.
     */
    public static void showClassicLeaderBoard()
    {
        BubbleShooterOriginal._activity.gameCenter._showClassicLeaderBoard();
    }

    /**
     * Opens the leaderboard named by the leaderboard_highest_level string, or starts connecting
     * when the client cannot show it yet.
     */
    public void _showClassicLeaderBoard()
    {
        // runOnUiThread runs the body at once on the UI thread and posts it from any other thread,
        // so the leaderboard may open after this method has returned.
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
        {
            public void run()
            {

                // If not connected, this only starts a connection and does not open the
                // leaderboard, so the caller must ask again once connected. When mGoogleApiClient
                // is null there is nothing to connect, and nothing opens.
                if(BubbleShooterOriginal._activity.mGoogleApiClient ==null||!BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()) {

                    // The null guard stops a missing client from throwing. connect is
                    // asynchronous, so isConnected is still false right after it returns.
                    if (BubbleShooterOriginal._activity.mGoogleApiClient != null)
                        BubbleShooterOriginal._activity.mGoogleApiClient.connect();

                }else {
                    // Reached only on the connected path, just before the leaderboard screen is
                    // launched.
                    CrossPromotion.nativeOpened();
                    // Request code 1 is what onActivityResult receives when a leaderboard screen
                    // closes. The achievements screen uses 100, so the two results can be told
                    // apart.
                    BubbleShooterOriginal._activity.startActivityForResult(
                            Games.Leaderboards.getLeaderboardIntent(BubbleShooterOriginal._activity.mGoogleApiClient , BubbleShooterOriginal._activity.getResources().getString (R.string.leaderboard_highest_level)), 1);
                }
            }
        });
    }
    /**
     * Same entry rule as showClassicLeaderBoard: it fails if the activity or its gameCenter is not
     * set yet.
     */
    public static void showPuzzleLeaderBoard()
    {
        BubbleShooterOriginal._activity.gameCenter._showPuzzleLeaderBoard();
    }

    /**
     * Shows a leaderboard exactly as _showClassicLeaderBoard does. It reads the same
     * leaderboard_highest_level id, so both calls open one leaderboard.
     */
    public void _showPuzzleLeaderBoard()
    {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Same connect-or-show rule as the classic leaderboard, null client included.
                if(BubbleShooterOriginal._activity.mGoogleApiClient ==null||!BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()) {

                    // A connection started here does not reopen the request, so the caller has to
                    // call again once connected.
                    if (BubbleShooterOriginal._activity.mGoogleApiClient != null)
                        BubbleShooterOriginal._activity.mGoogleApiClient.connect();

                }else {
                    // Launched only when connected, with request code 1 like the other leaderboard
                    // paths.
                    CrossPromotion.nativeOpened();
                    BubbleShooterOriginal._activity.startActivityForResult(
                            Games.Leaderboards.getLeaderboardIntent(BubbleShooterOriginal._activity.mGoogleApiClient , BubbleShooterOriginal._activity.getResources().getString (R.string.leaderboard_highest_level)), 1);
                }

            }
        });
    }
    /**
     * Static forwarder with the same null rule as the other entry points.
     */
    public static void showLevelsLeaderBoard()
    {
        BubbleShooterOriginal._activity.gameCenter._showLevelsLeaderBoard();
    }


    /**
     * The third leaderboard path, the same in logic and in leaderboard id as the classic and
     * puzzle ones. Keeping the three alike means editing each one.
     */
    public void _showLevelsLeaderBoard()
    {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Same connect-or-show rule; a null client is not connected.
                if(BubbleShooterOriginal._activity.mGoogleApiClient ==null||!BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()) {

                    // A null client skips connect, so this call ends with nothing shown and
                    // nothing started.
                    if (BubbleShooterOriginal._activity.mGoogleApiClient != null)
                        BubbleShooterOriginal._activity.mGoogleApiClient.connect();

                }else {
                    CrossPromotion.nativeOpened();
                    // The id string is read at run time from resources, the same as in the other
                    // two leaderboard methods.
                    BubbleShooterOriginal._activity.startActivityForResult(
                            Games.Leaderboards.getLeaderboardIntent(BubbleShooterOriginal._activity.mGoogleApiClient , BubbleShooterOriginal._activity.getResources().getString (R.string.leaderboard_highest_level)), 1);
                }

            }
        });
    }

    /**
     * Static forwarder. It throws NullPointerException if the activity or its gameCenter is not
     * set.
     */
    public static void showAchievements()
    {
        BubbleShooterOriginal._activity.gameCenter._showAchievements();
    }

    /**
     * Opens the Play Games achievements list, or records the request and starts connecting.
     */
    public void _showAchievements()
    {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
        {
            public void run()
            {

                // A null client counts as not connected, so the request is flagged even when there
                // is no client to connect.
                if(BubbleShooterOriginal._activity.mGoogleApiClient ==null||!BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()) {
                    // The flag is set before connect, which the leaderboard paths do not do. It
                    // stays set on the activity after this method returns, and nothing in this
                    // class clears it.
                    BubbleShooterOriginal._activity.mShowAchievements = true;
                    if (BubbleShooterOriginal._activity.mGoogleApiClient != null)
                        BubbleShooterOriginal._activity.mGoogleApiClient.connect();

                }
                else {
                    // Reached only with a connected client, right before the achievements screen
                    // opens.
                    CrossPromotion.nativeOpened();
                    // Request code 100 marks this result, apart from the leaderboard screens,
                    // which use 1.
                    BubbleShooterOriginal._activity.startActivityForResult(Games.Achievements.getAchievementsIntent(BubbleShooterOriginal._activity.mGoogleApiClient), 100);
                }

            }
        });
    }

    /**
     * Forwards to the instance method on the activity's gameCenter. Like every static method here,
     * it throws if that object is not set up.
     */
    public static void submitScoreClassic(final  int score)
    {
        BubbleShooterOriginal._activity.gameCenter._submitScoreClassic( score )  ;

    }

    /**
     * Submits the score to the leaderboard_highest_level board with no connection check of its
     * own. What happens with a null or disconnected client is up to progress.SubmitScore.
     */
    public void _submitScoreClassic( final int score )
    {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
        {
            public void run()
            {



                // The client and the id string are read when the task runs. A client that connects
                // between the call and the run is the one used.
                BubbleShooterOriginal.progress.SubmitScore(BubbleShooterOriginal._activity.mGoogleApiClient,BubbleShooterOriginal._activity.getResources().getString
                (R.string.leaderboard_highest_level),score);

            }
        });
    }
    /**
     * Static forwarder for the levels score, with the same null rule.
     */
    public static void submitScoreLevels(final  int score)
    {
        BubbleShooterOriginal._activity.gameCenter._submitScoreLevels( score )  ;

    }
    /**
     * Same target id as the classic and puzzle submissions, so all three report to one
     * leaderboard.
     */
    public void _submitScoreLevels( final int score )
    {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // The score passes through unchanged; no check on its range or sign happens here.
                BubbleShooterOriginal.progress.SubmitScore(BubbleShooterOriginal._activity.mGoogleApiClient,BubbleShooterOriginal._activity.getResources().getString
                (R.string.leaderboard_highest_level),score);

            }
        });
    }


    /**
     * Static forwarder for the puzzle score.
     */
    public static void submitScorePuzzle(final  int score)
    {
        BubbleShooterOriginal._activity.gameCenter._submitScorePuzzle( score )  ;

    }

    /**
     * Posts the score to the UI thread like the other two submit methods and adds no check of its
     * own.
     */
    public void _submitScorePuzzle( final int score )
    {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Uses the leaderboard_highest_level id and the activity's current client, like
                // the classic and levels paths.
                BubbleShooterOriginal.progress.SubmitScore(BubbleShooterOriginal._activity.mGoogleApiClient,BubbleShooterOriginal._activity.getResources().getString
                (R.string.leaderboard_highest_level),score);

            }
        });
    }

    /**
     * The level reached is matched against the level milestones on the UI thread.
     */
    public static void submitScoreForAchieve(final  int level)
    {
        BubbleShooterOriginal._activity.gameCenter._submitScoreForAchieve( level )  ;

    }

    /**
     * Publishes at most one achievement per call, chosen by an exact match of level against the
     * milestone list.
     */
    public void _submitScoreForAchieve( final int level )
    {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
        {
            public void run()
            {



                // The milestones are 5, 10, 20, 40, 60, 80, then every 50 from 100 to 600.
                // Example: level 150 publishes achievement_win_level_150, but 149 and 151 publish
                // nothing, so a level that skips past a milestone does not earn it here.
                switch (level) {
                    // Each case reads its achievement id from resources when it runs and passes
                    // it, with the current client, to progress.PublishAchievement. That method
                    // handles any connection state.
                    case 5:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                        .getString(R.string.achievement_win_level_5));
                        break;
                    case 10:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_10));
                        break;
                    case 20:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_20));
                        break;
                    case 40:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_40));
                        break;
                    case 60:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_60));
                        break;
                    case 80:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_80));
                        break;
                    case 100:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_100));
                        break;
                    case 150:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_150));
                        break;
                    case 200:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_200));
                        break;
                    case 250:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_250));
                        break;
                    case 300:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_300));
                        break;
                    case 350:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_350));
                        break;
                    case 400:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_400));
                        break;
                    case 450:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_450));
                        break;
                    case 500:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_500));
                        break;
                    case 550:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_550));
                        break;
                    case 600:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_600));
                        break;
                        // Any level that matches no milestone, including zero, negatives and
                        // anything above 600, sends nothing and reports nothing.
                        default:
                            break;
                }

            }
        });
    }
    /**
     * Static forwarder for the puzzle mode, with the same null rule as the others.
     */
    public static void submitScoreForAchievePuzzle(final  int level)
    {
        BubbleShooterOriginal._activity.gameCenter._submitScoreForAchievePuzzle( level )  ;

    }

    /**
     * Puzzle version of _submitScoreForAchieve. The milestone list and the achievement ids are the
     * same, so a puzzle level and a classic level with the same number publish the same
     * achievement.
     */
    public void _submitScoreForAchievePuzzle( final int level )
    {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
        {
            public void run()
            {


                // Exact-match switch as in the classic version: level 40 publishes
                // achievement_win_level_40, and level 45 publishes nothing.
                switch (level) {
                    case 5:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_5));
                        break;
                    case 10:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_10));
                        break;
                    case 20:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_20));
                        break;
                    case 40:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_40));
                        break;
                    case 60:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_60));
                        break;
                    case 80:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_80));
                        break;
                    case 100:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_100));
                        break;
                    case 150:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_150));
                        break;
                    case 200:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_200));
                        break;
                    case 250:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_250));
                        break;
                    case 300:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_300));
                        break;
                    case 350:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_350));
                        break;
                    case 400:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_400));
                        break;
                    case 450:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_450));
                        break;
                    case 500:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_500));
                        break;
                    case 550:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_550));
                        break;
                    case 600:
                        BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources()
                                .getString(R.string.achievement_win_level_600));
                        break;
                    // Levels that are not milestones are ignored here, as in the classic method.
                    default:
                        break;
                }

            }
        });
    }
}
