// Stand-in for the IronSource ad network (not served here): a plain network whose every init
// loads one rewarded video, ready once the main looper runs; showing it plays it through and
// uses it up.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource
{
    public enum AD_UNIT { REWARDED_VIDEO }

    private static RewardedVideoListener listener;
    private static boolean videoReady;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits)
    {
        videoReady = false;
        // The video always becomes available here; the real network may find no fill.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                setAvailability(true);
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener)
    {
        listener = rewardedVideoListener;
    }

    public static boolean isRewardedVideoAvailable()
    {
        return videoReady;
    }

    public static void showRewardedVideo(String placementName)
    {
        if (!videoReady) {
            listener.onRewardedVideoAdShowFailed(new IronSourceError("No ads to show"));
            return;
        }
        // These callbacks fire at once, synchronously; real playback takes time.
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdStarted();
        listener.onRewardedVideoAdEnded();
        listener.onRewardedVideoAdRewarded(new Placement(placementName));
        setAvailability(false);
        listener.onRewardedVideoAdClosed();
    }

    private static void setAvailability(boolean ready)
    {
        videoReady = ready;
        if (listener != null)
            listener.onRewardedVideoAvailabilityChanged(ready);
    }
}
