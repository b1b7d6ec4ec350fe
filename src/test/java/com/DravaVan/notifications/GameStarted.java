package com.DravaVan.notifications;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.swrve.unity.gcm.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

// Starts the game's activity, which hands itself to UnityPlayer, as the game does on the device.
@RunWith(RobolectricTestRunner.class)
abstract class GameStarted {
    final MainActivity game = Robolectric.setupActivity(MainActivity.class);
    final ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
    final NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
}
