/*
 * Runs the whole cycle once with values given as system properties and prints each stage instead
 * of asserting. It shows the alarm and its extras, the notification shown when that alarm is sent,
 * and the activity its tap starts. It then shows the counts left after clearing and after
 * cancelling a second schedule.
 */
package com.DravaVan.notifications;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Date;

// The start: plays the game's part with the -Dname, -Dtitle, -Dmessage and -Ddelay given to Maven.
public class UnityExample extends GameStarted {

    @Test
    public void playTheGamesPart() throws Exception {
        schedule();
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time is epoch milliseconds, so Date prints it as wall-clock time.
        System.out.println("Alarm at " + new Date(alarm.triggerAtTime) + " carries " + shadowOf(alarm.operation).getSavedIntent().getExtras());

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        System.out.println("Shown: title=" + notification.extras.get(Notification.EXTRA_TITLE)
                + ", text=" + notification.extras.get(Notification.EXTRA_TEXT) + ", ticker=" + notification.tickerText);

        notification.contentIntent.send();
        System.out.println("Tapped: started " + shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());

        LocalNotifications.clearLocalNotifications();
        System.out.println("After clearLocalNotifications: " + shadowOf(notifications).size() + " notifications shown");

        // Scheduling again gives cancelPendingLocalNotifications a fresh alarm to remove.
        schedule();
        LocalNotifications.cancelPendingLocalNotifications();
        System.out.println("After cancelPendingLocalNotifications: " + alarms.getScheduledAlarms().size() + " alarms pending");
    }

    private static void schedule() {
        // System.getProperty gives null for any -D option that was not passed.
        LocalNotifications.scheduleLocalNotification(System.getProperty("name"), System.getProperty("title"),
                System.getProperty("message"), Integer.getInteger("delay"));
    }
}
