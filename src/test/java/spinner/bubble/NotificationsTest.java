/*
 * Checks the alarms that Notifications sets through AlarmManager and what is posted when they
 * fire, read through Robolectric's shadows of both system services. Scheduling depends on the
 * saved remote-config group and on Play services being installed at the time of each call.
 */
package spinner.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

public class NotificationsTest extends GameTest
{
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    private ShadowAlarmManager alarms()
    {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications()
    {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Fires the next alarm, checking that it was set the given number of days ahead. */
    private void fireAlarmDaysAhead(int days)
    {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // An int times a long is computed in long, so 3 days is 259200000 ms with no overflow. The
        // check allows a 1000 ms difference.
        assertEquals(ShadowSystem.currentTimeMillis() + days * DAY, alarm.getTriggerAtMs(), 1000);
        alarms().fireAlarm(alarm);
        idle();
    }

    @Test
    public void scheduledNotificationIsPostedWhenTheAlarmFires()
    {
        start();
        Notifications.ScheduleNotification(3, "Title", "Message");
        fireAlarmDaysAhead(3);

        // The reminder is posted under id 1. Tapping it reopens the game activity with
        // fromNotification set to true.
        Notification posted = notifications().getNotification(1);
        assertEquals("Title", shadowOf(posted).getContentTitle());
        assertEquals("Message", shadowOf(posted).getContentText());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(BubbleShooterOriginal.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("fromNotification", false));

        Notifications.ClearAllNotifications();
        assertNull(notifications().getNotification(1));
    }

    @Test
    public void testGroupAGetsTheBoosterNotificationInsteadOfTheDefault()
    {
        FirebaseRemoteConfig.PUBLISHED.put("experimentGroup619", "TestGroupA");
        start();
        // TestGroupA schedules its own reminder at startup, one day ahead, posted under id 2.
        // After that, a default reminder posts nothing under id 1.
        fireAlarmDaysAhead(1);
        assertEquals("We missed you", shadowOf(notifications().getNotification(2)).getContentTitle());

        Notifications.ScheduleNotification(3, "Title", "Message");
        fireAlarmDaysAhead(3);
        assertNull(notifications().getNotification(1));
    }

    @Test
    public void noOrAnotherGroupSchedulesNothing()
    {
        start();
        assertEquals("Default", activity.getGroup());
        // Neither the Default group nor preferences with no group saved lead to any alarm.
        Notifications.setGroupResolved();
        SharedPrefsManager.sSharedPreferences.edit().clear().commit();
        Notifications.setGroupResolved();

        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void withoutPlayServicesNothingIsScheduled()
    {
        start();
        // Play services are removed after start, so the check happens at scheduling time rather
        // than only at startup.
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        Notifications.ScheduleNotification(3, "Title", "Message");

        assertNull(alarms().peekNextScheduledAlarm());
    }
}
