/*
 * Builds a low-importance notification with the given title and text. On Android 8.0 (API 26) and
 * later it first registers a channel labelled with the app's name, because notifications there
 * need a channel.
 */
package com.dravanex.qnble.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Builds the notification the scale services show while they run in the foreground.
 */
public class NotificationBuild {
    private static final String CHANNEL_ID = "qn_scale_service";

    private final Context context;

    public NotificationBuild(Context context) {
        this.context = context;
    }

    public Notification sendNotification(String title, String desc) {
        Notification.Builder builder;
        // Registering a channel id that already exists adds no second channel, so doing it on
        // every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence channelName = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // ApplicationInfo.icon is 0 when the app declares no icon, and a notification needs a
        // small icon, so the system Bluetooth icon is used then.
        int icon = context.getApplicationInfo().icon;
        return builder.setContentTitle(title)
                .setContentText(desc)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_data_bluetooth)
                .build();
    }
}
