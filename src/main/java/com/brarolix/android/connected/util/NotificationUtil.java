/*
 * Builds and posts one download-progress notification whose tap brings the app's launch activity
 * to the front. Each call rebuilds the whole notification from its arguments and posts it under
 * one fixed ID, so it replaces whatever was shown before. On Android O and later it first
 * registers the notification channel.
 */
package com.brarolix.android.connected.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brarolix.android.connected.R;

public class NotificationUtil {
    private static final String CHANNEL_ID = "DownloadFileAsync.notificationChannel";
    /**
     * Every call posts under this one ID, so a new progress update replaces the previous
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 12648430;


    public static void sendProgressNotification(int progress, Context context, String title, String text, boolean autoCancel) {
        Intent notificationIntent = context.getPackageManager()
                .getLaunchIntentForPackage("com.brarolix.android.connected");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentText(text)
                .setContentIntent(getPendingDownloadIntent(context, notificationIntent))
                .setAutoCancel(autoCancel);
        int max = 100;
        // Both endpoints hide the bar: 45 shows as 45 of 100, while 0 or 100 becomes
        // setProgress(0, 0, false), which removes the progress bar and leaves only the title and
        // text.
        if (progress == 100 || progress == 0) {
            max = 0;
            progress = 0;
        }
        notification.setProgress(max, progress, false);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; the channel is registered again on every call, which
        // the platform accepts for an existing channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The user-visible name of the channel.
            CharSequence name = "Download Progress";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(NOTIFICATION_ID, notification.build());
    }

    private static PendingIntent getPendingDownloadIntent(Context context, Intent notificationIntent) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent
        // carrying the latest intent, and FLAG_ONE_SHOT lets it fire once.
        return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
