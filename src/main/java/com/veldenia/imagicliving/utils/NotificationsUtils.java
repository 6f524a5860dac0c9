/*
 * Checks whether the app may post notifications, opens the system screen where the user can switch
 * them on, and builds high-priority alert notifications on one channel; posting a built
 * notification is left to the caller.
 */
package com.veldenia.imagicliving.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限与本地通知
 */
public class NotificationsUtils {
    private static final String CHANNEL_ID = "imagic_alert";

    /**
     * 应用的通知是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的系统通知设置页，由用户开关
     */
    public static void requestNotify(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, the app notification settings screen takes the package as an extra; older
            // releases get the app details screen addressed by a package URI.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds an alert notification on the app's alert channel (created on first use from O on).
     * With isRepeat the sound repeats until the user opens or clears it.
     */
    public static Notification createNotification(Context context, NotificationManager manager, String title, String content, boolean isRepeat) {
        // Created once; the channel's name is the title of the first notification built, and later
        // titles leave it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
        }
        // Falls back to a system icon when the app declares none (0), as a notification needs a
        // small icon.
        int icon = context.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();
        if (isRepeat) {
            // Sound keeps repeating until the notification is tapped, which cancels it through
            // auto-cancel, or cleared.
            notification.flags |= Notification.FLAG_INSISTENT;
        }
        return notification;
    }
}
