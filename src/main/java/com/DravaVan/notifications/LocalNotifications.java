/*
 * Schedules, shows and clears one-shot local notifications for a Unity game. A static call from
 * the game sets a wake-up alarm whose broadcast comes back to this same receiver, and onReceive
 * then builds and posts the notification from the alarm intent's extras. The static methods all
 * read UnityPlayer.currentActivity as their Context, so they need a live Unity activity.
 */
package com.DravaVan.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotifications extends BroadcastReceiver {

    /**
     * The delay is in seconds from now, so a delay of 90 fires about one and a half minutes later
     * on the wall clock.
     */
    public static void scheduleLocalNotification(String name, String title, String message, int delay) {
        Context context = UnityPlayer.currentActivity;
        
        Log.i("Unity", "Scheduling Notification..." + delay);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, delay);
        long fireTime = calendar.getTimeInMillis();
        
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocalNotifications.class);
        intent.putExtra("name", name);
        intent.putExtra("title", title);
        // The message travels under the key "label", and onReceive must read the same three keys.
        intent.putExtra("label", message);
        
        // Request code 0 with an intent that differs only in extras matches any earlier one, so
        // FLAG_CANCEL_CURRENT makes each call replace the previous pending alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, fireTime, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Unity", "Alarm Recieved!");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle b = intent.getExtras();
        
        // Activity opened when the notification is tapped, resolved by name at runtime
        Class<?> cls = null;
        try {
			// The tap target is loaded by a fixed class name, and the method returns without
			// notifying if that class is absent.
			cls = context.getClassLoader().loadClass("com.swrve.unity.gcm.MainActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
        
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
			appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
        
        // Before Lollipop the app icon is used, and from Lollipop on the drawable "notif_icon" is
        // used; getIdentifier gives 0 when no such drawable exists.
        int defaultIconId = appInfo.icon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	defaultIconId = context.getResources().getIdentifier("notif_icon", "drawable", context.getPackageName());
        }
        
        String title = (String) b.get("title");
        String label = (String) b.get("label");
        String name = (String) b.get("name");
        
        // Math.random() is in [0, 1), so this yields 1 to 10000, and the id is also the request
        // code that keeps each tap intent separate.
        int notifyId = (int) (Math.random() * 10000) + 1;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId,new Intent(context, cls), 0);
        
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(defaultIconId)
                .setTicker(name)
                .setContentTitle(title)
                .setContentText(label)
                .setDefaults(Notification.DEFAULT_ALL)
                
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        
        Log.i("Unity", "notify(" + notifyId + ") with " + title + ", " + label);
        notificationManager.notify(notifyId, notification);
    }
    
    public static void cancelPendingLocalNotifications() {
    	Log.i("Unity", "Canceling Notifications..." );
    	Context context = UnityPlayer.currentActivity;
        
        Intent intent = new Intent(context, LocalNotifications.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This rebuilds an intent equal to the scheduled one with the same request code 0, so
        // cancel finds and removes that pending alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        
        alarmManager.cancel(pendingIntent);
    }
    
    public static void clearLocalNotifications() {
    	Log.i("Unity", "Clearing Notifications..." );
    	Context context = UnityPlayer.currentActivity;
        
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This removes notifications already shown but leaves any scheduled alarm in place.
        notificationManager.cancelAll();
    }
}
