/*
 * Checks the static LocalNotifications calls against the Robolectric shadow alarm and notification
 * services from the base class. Scheduling must leave a single wake-up alarm whose saved intent
 * carries the name, title and label. Firing that alarm must post the notification, and tapping it
 * must start the game's activity. Cancelling and clearing must each empty their service, and JUnit
 * builds a fresh instance with new fields for every test.
 */
package com.DravaVan.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.swrve.unity.gcm.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

public class LocalNotificationsTest extends GameStarted {
    @Test
    public void schedulingKeepsOneWakeUpAlarmForTheLatestCall() {
        LocalNotifications.scheduleLocalNotification("energy", "Energy full", "Come back", 60);
        // Reading now between the two calls brackets the second one: with 3600 s the expected
        // trigger is now + 3,600,000 ms, and the 1000 ms delta absorbs the time the call takes.
        long now = Calendar.getInstance().getTimeInMillis();
        LocalNotifications.scheduleLocalNotification("chest", "Chest ready", "Open it", 3600);

        // The 60 s energy alarm must be replaced by the chest one, not kept beside it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(now + 3600000, alarm.triggerAtTime, 1000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("chest", intent.getStringExtra("name"));
        assertEquals("Chest ready", intent.getStringExtra("title"));
        assertEquals("Open it", intent.getStringExtra("label"));
    }

    @Test
    public void theFiredAlarmShowsANotificationThatOpensTheGame() throws Exception {
        LocalNotifications.scheduleLocalNotification("energy", "Energy full", "Come back", 60);
        alarms.getNextScheduledAlarm().operation.send();
        // Idling the main looper lets the delivered broadcast run, so the notification exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Energy full", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The ticker is expected to be the name, not the title.
        assertEquals("energy", shown.tickerText.toString());
        int icon = game.getResources().getIdentifier("notif_icon", "drawable", game.getPackageName());
        // getIdentifier returns 0 when no drawable named notif_icon exists, so this stops the icon
        // check from passing on two zeros.
        assertNotEquals(0, icon);
        assertEquals(icon, shown.getSmallIcon().getResId());
        assertEquals(Notification.DEFAULT_ALL, shown.defaults);
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        shown.contentIntent.send();
        Intent started = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void cancellingLeavesNoAlarm() {
        LocalNotifications.scheduleLocalNotification("energy", "Energy full", "Come back", 60);
        LocalNotifications.cancelPendingLocalNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void clearingRemovesShownNotifications() {
        // Posting directly, with id 1, tests clearing apart from scheduling.
        notifications.notify(1, new Notification());
        LocalNotifications.clearLocalNotifications();
        assertEquals(0, shadowOf(notifications).size());
    }
}
