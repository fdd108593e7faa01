package spinner.bubble;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

@SuppressLint("NewApi")
public class Notifications
{
	static public void AskPermission()
	{

	}

	/**
	 * Always schedules under id 1, the default group notification.
	 */
	static public void ScheduleNotification(int iDays, String title, String message)
	{
		// default group notifications
		schedueleNotificationForDefaultGroup(iDays, title, message, BubbleShooterOriginal._activity, 1);
	}

	public static void setGroupResolved()
	{
		String group = BubbleShooterOriginal._activity.getGroup();
		// Only TestGroupA swaps its pending notification; other groups, or no group at all, are
		// left untouched.
		if (group != null && "TestGroupA".contentEquals(group))
		{
			// cancel future free present move notification
			NotificationManager notificationManager = (NotificationManager) BubbleShooterOriginal._activity.getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 2 is the one passed to the booster notification just below, so cancelling first
			// clears one already shown before the new one is queued.
			notificationManager.cancel(2);
			Logger.Logmsg("Notifications", "Canceling notification with id 2");

			// schedule a video ad booster notification
			schedueleNotificationForDefaultGroup(1, "We missed you", "Get a booster for watching a video ad", BubbleShooterOriginal._activity, 2);
		}
	}
	
	/**
	 * Builds the notification now but has NotificationPublisher post it when the alarm fires,
	 * under notificationId; reusing an id replaces an earlier notification with that id.
	 */
	private static void schedueleNotificationForDefaultGroup(int iDays, String title, String message, BubbleShooterOriginal activity, int notificationId)
	{
		// Without Play Services nothing is built or scheduled, and the call returns silently.
		if (activity.isGooglePlayServicesAvailable())
		{
			Logger.Logmsg("Notifications", "Scheduling notification days=" + iDays + ", title=" + title + ", message=" + message + ", id=" + notificationId);
			
			// create the notification
			
	        Notification.Builder builder = new Notification.Builder(activity);
	        builder.setContentTitle(title);
	        builder.setContentText(message);
	        builder.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));
	        builder.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);
	        // add action to execute when notification pressed
	 	   	Intent resultIntent = new Intent(activity, BubbleShooterOriginal.class);
	 	    // add extra so the main activity can know it was opened by notification
	 	    resultIntent.putExtra("fromNotification", true);
	 	    TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
	 	    stackBuilder.addNextIntent(resultIntent);
	 	    int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
	 	    // FLAG_UPDATE_CURRENT swaps in the latest extras on an existing PendingIntent;
	 	    // FLAG_ONE_SHOT lets the tap fire it only once.
	 	    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, flags);
	 	    builder.setContentIntent(resultPendingIntent);
	        Notification notification = builder.build();
			
			Intent notificationIntent = new Intent(activity, NotificationPublisher.class);
			notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationId);
			notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
			// get broadcast to kick off our broadcast receiver;
			// default notifications use the day count as request code, the others share one fixed code
			PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notificationId == 1 ? iDays : 887212, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Delay in whole days from now; INTERVAL_DAY is a long, so 30 days is 2,592,000,000 ms
			// with no int overflow.
			long futureInMillis = System.currentTimeMillis() + iDays * AlarmManager.INTERVAL_DAY;
			AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);

			Log.i("Benzi", "Benzi ScheduleNotification");
		}
	}
	
	static public void ClearAllNotifications()
	{
		if (BubbleShooterOriginal._activity.isGooglePlayServicesAvailable())
		{
			NotificationManager notificationManager = (NotificationManager) BubbleShooterOriginal._activity.getSystemService(Context.NOTIFICATION_SERVICE);
			// Removes only id 1, the default group notification; the id 2 booster and any pending
			// alarms stay.
			notificationManager.cancel(1);
			Logger.Logmsg("Notifications", "Canceling notification with id 1");
		}
   }
}
