/*
 * Checks how firebaseEvent turns JSON text into typed event parameters, and how remote-config
 * values reach the game. The experiment group and parameters are published in the PUBLISHED map
 * before start(), because the fetch begins in onCreate and idle() delivers its result.
 */
package spinner.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AnalyticsAndRemoteConfigTest extends GameTest
{
    @Test
    public void eventJsonValuesBecomeBundleEntries()
    {
        start();
        // Each JSON value keeps its type: 5 is read back as an int, 1.5 as a double and true as a
        // boolean.
        FireBaseAnalytics.firebaseEvent("level_won", "{\"level\":5,\"mode\":\"classic\",\"time\":1.5,\"won\":true}");
        idle();

        Bundle params = lastEvent("level_won");
        assertEquals(5, params.getInt("level"));
        assertEquals("classic", params.getString("mode"));
        assertEquals(1.5, params.getDouble("time"), 0);
        assertTrue(params.getBoolean("won"));
    }

    @Test
    public void eventWithoutOrWithMalformedJsonIsStillLogged()
    {
        start();
        FireBaseAnalytics.firebaseEvent("no_params", null);
        // The parameter text is cut off and cannot be parsed, yet the event must still be
        // recorded.
        FireBaseAnalytics.firebaseEvent("bad_params", "{\"level\":");
        idle();

        assertTrue(lastEvent("no_params").isEmpty());
        assertNotNull(lastEvent("bad_params"));
    }

    @Test
    public void publishedGroupIsStoredAndTurnsTheTestOn()
    {
        FirebaseRemoteConfig.PUBLISHED.put("experimentGroup619", "TestGroupA");
        start();

        assertEquals("TestGroupA", activity.getGroup());
        assertTrue(RemoteConfig._getIsTestOn());

        // The other saved flags work beside the group once the activity has opened the prefs.
        assertEquals(Long.MAX_VALUE, SharedPrefsManager.getLastTimeShownFreeBoostPopUp());
        SharedPrefsManager.setLastTimeShownFreeBoostPopUp(1234L);
        assertEquals(1234L, SharedPrefsManager.getLastTimeShownFreeBoostPopUp());
        assertFalse(SharedPrefsManager.isVersion14FirstLaunch());
        SharedPrefsManager.setVersion14FirstLaunch();
        assertTrue(SharedPrefsManager.isVersion14FirstLaunch());
        assertEquals("TestGroupA", activity.getGroup());
    }

    @Test
    public void unpublishedOrEmptyGroupIsDefault()
    {
        start();
        assertEquals("Default", activity.getGroup());
        assertFalse(RemoteConfig._getIsTestOn());

        // An empty published string counts as no value, so the callback receives "Default" exactly
        // once.
        FirebaseRemoteConfig.PUBLISHED.put("experimentGroup619", "");
        final List<String> groups = new ArrayList<>();
        FireBaseManager.fetchGroup(new FireBaseManager.OnFireBaseFetchComplete() {
            public void onFetchGroupComplete(String testGroup) {
                groups.add(testGroup);
            }
        });
        idle();
        assertEquals(List.of("Default"), groups);
    }

    @Test
    public void startPresentMoveIsFourUntilTheFetchCompletes()
    {
        start();
        // The defaults apply from creation: 4 moves and the places "2/4/". A new fetch for "7"
        // changes the move count only after idle() delivers it.
        assertEquals(4, RemoteConfig._getStartPresentMove());
        assertEquals("2/4/", RemoteConfig._getVideoPopupPlaces());

        FirebaseRemoteConfig.PUBLISHED.put("testparam", "7");
        new RemoteConfig();
        assertEquals(4, RemoteConfig._getStartPresentMove());
        idle();
        assertEquals(7, RemoteConfig._getStartPresentMove());
    }
}
