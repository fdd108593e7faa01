/*
 * Links the IronSource rewarded-video SDK to native code. Creating an instance initializes the SDK
 * and registers that instance as its listener. The static canShow and Show methods query
 * availability and start playback, and Show posts the SDK call to the UI thread. The listener
 * passes availability changes and rewards to two native methods. It logs Firebase events when a
 * video starts and ends, only logs opens, closes and show failures, and ignores clicks.
 */
package spinner.bubble;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ilyon.crosspromotion.CrossPromotion;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class VideoAds implements RewardedVideoListener
{	

	public VideoAds()
	{	
		initIronSource();
	}

	private void initIronSource()
	{
		IronSource.init(BubbleShooterOriginal._activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
		// After this, each rewarded-video callback below is delivered to this object.
		IronSource.setRewardedVideoListener(this);	
		Logger.Logmsg("VideoAds", "Initializing Ironsource setRewardedVideoListener");
	}	
	
	public static boolean canShow()
	{
		
		boolean isAvaliable = IronSource.isRewardedVideoAvailable();
		Logger.Logmsg("VideoAds", "Asking IronSource if video is ready answer is " + isAvaliable);

		Logger.Logmsg("freeBoost", "Native code asks if can show video ad, answer is " + (isAvaliable ? "Yes" : "No"));

		return isAvaliable;
	}

	public static void Show(final String zone)
	{
		// When no video is ready, nothing is shown and CrossPromotion.nativeOpened is not called.
		if (canShow())
		{
			Logger.Logmsg("VideoAds", "Native code show rewarded video with placment " + zone);
			// The show call is queued to the UI thread, so nativeOpened below runs on the calling
			// thread first.
			BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
			{
				public void run()
				{					
					IronSource.showRewardedVideo(zone);
					Logger.Logmsg("VideoAds", "showing video with placment " + zone);
				}
			});

			CrossPromotion.nativeOpened();
		}
	}

	public static void Hide()
	{
		// Only logs; no SDK call is made.
		Logger.Logmsg("VideoAds", "Native code hide rewarded video");
	}

	@Override
	public void onRewardedVideoAdOpened()
	{
		Logger.Logmsg("VideoAds", "IronSource onRewardedVideoAdOpened");
	}
	
	/**
	 * Posts the native callback to the UI thread; here it is called only from the reward callback,
	 * with canceled false.
	 */
	public void CallBackVideoFinished(final String reward, final boolean canceled)
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {

				callBackVideoFinished(reward, canceled);
			}
		});
	}

	/**
	 * Implemented in native code; receives the placement name as the reward string.
	 */
	public static native void callBackVideoFinished(String reward, boolean canceled);

	@Override
	public void onRewardedVideoAdClosed()
	{
		Logger.Logmsg ("VideoAds", "IronSource  onRewardedVideoAdClosed");


	}

	public static native void callBackVideoAvailable(boolean isAvailable);

	@Override
	public void onRewardedVideoAvailabilityChanged(boolean isAvailable)
	{
		Logger.Logmsg("VideoAds", "IronSource  onRewardedVideoAvailabilityChanged avialable=" + isAvailable);
		// Called directly, without the UI-thread post that the reward path uses.
		callBackVideoAvailable(isAvailable);
	}

	@Override
	public void onRewardedVideoAdStarted() {
		// Logs an event with no parameters; it pairs with video_watched_ended logged when the
		// video ends.
		FirebaseAnalytics.getInstance(BubbleShooterOriginal._activity).logEvent("video_watched", null);
		Logger.Logmsg("VideoAds", "IronSource  onRewardedVideoAdStarted");

	}

	@Override
	public void onRewardedVideoAdEnded()
	{
		FirebaseAnalytics.getInstance(BubbleShooterOriginal._activity).logEvent("video_watched_ended", null);
		Logger.Logmsg("VideoAds", "IronSource  onRewardedVideoAdEnded");
	}

	@Override
	public void onRewardedVideoAdRewarded(Placement placement)
	{
		Logger.Logmsg("VideoAds", "IronSource  Rewarded user for wathcing video with placment " + placement);
		
		// Reports the reward with canceled false to native code on the UI thread.
		CallBackVideoFinished (placement.getPlacementName(), false);		
	}

	@Override
	public void onRewardedVideoAdShowFailed(IronSourceError error)
	{
		// A failed show is only logged; callBackVideoFinished is not called for it.
		Logger.Logmsg("VideoAds", "IronSource  onRewardedVideoAdShowFailed with error " + error.getErrorMessage());
	}

	@Override
	public void onRewardedVideoAdClicked(Placement placement) {
		
	}
	
}
