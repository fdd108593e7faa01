/*
 * Checks the rewarded-video bridge to IronSource and the sound effects, reading the callbacks from
 * NativeGame.CALLS and the plays from the SoundPool shadow.
 */
package spinner.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.List;

import nativegame.NativeGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

public class VideoAdsAndSoundTest extends GameTest
{
    @Test
    public void readyVideoPlaysAndRewardsItsZone()
    {
        start();
        // Right after start, the only native call is the report that a video is available.
        assertEquals(List.of("callBackVideoAvailable(true)"), NativeGame.CALLS);
        assertTrue(VideoAds.canShow());

        VideoAds.Show("zone_a");
        idle();
        assertTrue(NativeGame.CALLS.contains("callBackVideoFinished(zone_a, false)"));
        assertTrue(eventNames().containsAll(List.of("video_watched", "video_watched_ended")));
        // One show uses up the ready video, so canShow turns false.
        assertFalse(VideoAds.canShow());
        VideoAds.Hide();
    }

    @Test
    public void rewardFromTheAdNetworksThreadReachesTheGameOnTheUiThread() throws InterruptedException
    {
        start();
        NativeGame.CALLS.clear();
        // Takes the listener that VideoAds registered with IronSource, so the test can act as the
        // ad network.
        RewardedVideoListener ads = ReflectionHelpers.getStaticField(IronSource.class, "listener");
        Thread network = new Thread(() -> ads.onRewardedVideoAdRewarded(new Placement("zone_a")));
        network.start();
        network.join();
        // The reward arrives on another thread but is posted to the main looper, so nothing
        // reaches the game until idle() runs.
        assertEquals(List.of(), NativeGame.CALLS);

        idle();
        assertEquals(List.of("callBackVideoFinished(zone_a, false)"), NativeGame.CALLS);
    }

    @Test
    public void withNoVideoReadyShowDoesNothing()
    {
        start();
        VideoAds.Show("zone_a");
        idle();
        NativeGame.CALLS.clear();

        // The first show used the only ready video, so a second show sends no callback at all.
        VideoAds.Show("zone_b");
        idle();
        assertEquals(List.of(), NativeGame.CALLS);
    }

    @Test
    public void loadedSoundPlaysAndUnknownNamePlaysNothing()
    {
        start();
        // Sounds loaded from asset descriptors are not tied to a resource, so the plays are read
        // from the shadow's own list.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(NativeSound.class, "soundPool"));
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(pool, "playedSounds");

        // A name with no loaded sound plays nothing, while a loaded asset adds exactly one
        // playback.
        NativeSound.playSoundEffect("sounds_ogg/missing.ogg");
        assertEquals(0, played.size());
        NativeSound.playSoundEffect("sounds_ogg/pop.ogg");
        assertEquals(1, played.size());
    }
}
