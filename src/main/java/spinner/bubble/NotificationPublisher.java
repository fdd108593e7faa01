/*
 * Broadcast receiver that posts the Notification carried in the intent's extras under the id it
 * also carries. For the "TestGroupA" group, it cancels notification 1 and refuses to post id 1.
 */
package spinner.bubble;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class NotificationPublisher extends BroadcastReceiver {
	
	public static String NOTIFICATION_ID = "notification-id";
	public static String NOTIFICATION = "notification";


    @Override
	public void onReceive(Context context, Intent intent)
	{
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        
        String group = SharedPrefsManager.getGroupName(context);
        
        boolean shouldIgnoreDefaultNotifications = !TextUtils.isEmpty(group) && "TestGroupA".contentEquals(group);
        
        if (shouldIgnoreDefaultNotifications) {
        	Logger.Logmsg(Logger.NOTIFICATIONS, "Canceling notification with id 1");
        	// Removes an id-1 notification that may already be showing.
        	notificationManager.cancel(1);
        }
        
        // Missing ids default to 0, which matches neither branch, so nothing is posted.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);

        // id 2 is always shown; id 1 only when the group doesn't suppress default notifications
        if (2 == id) {
        	notificationManager.notify(id, notification);
        } else {
        	if (!shouldIgnoreDefaultNotifications && 1 == id) {
        		notificationManager.notify(id, notification);
        	}
        }



	}

}
