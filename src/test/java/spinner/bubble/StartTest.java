/*
 * Checks that one start() registers the activity as _activity, builds every helper and the Play
 * Games client, enables analytics and binds the listed store service as mService.
 */
package spinner.bubble;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTest
{
    @Test
    public void startCreatesAndJoinsEveryPart()
    {
        start();

        assertSame(activity, BubbleShooterOriginal._activity);
        assertNotNull(activity.gameCenter);
        assertNotNull(BubbleShooterOriginal.progress);
        assertNotNull(activity.mGoogleApiClient);
        assertNotNull(activity._FireBaseAnalytics);
        assertTrue(activity._FireBaseAnalytics.isEnabled());
        assertSame(store, BubbleShooterOriginal.mService);
        assertTrue(activity.isGooglePlayServicesAvailable());
    }
}
