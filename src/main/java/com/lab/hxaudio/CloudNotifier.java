/*
 * Posts a high-priority notification that opens MainActivity when tapped and cancels itself when
 * tapped or after ten seconds. The single static method works in a fixed order: it creates the
 * channel, builds the tap intent, then posts under one fixed ID. Because the ID never changes, a
 * later call replaces the shown notification instead of adding a second one.
 */
package com.lab.hxaudio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public final class CloudNotifier {
    private static final String CHANNEL_ID = "HXCore_cloud_heads_up";

    private CloudNotifier() {
    }

    public static void showCloudNotification(Context context, String title, String text) {
        // Works from the application context, so a caller can pass any Context, such as a service
        // or an activity.
        Context ctx = context.getApplicationContext();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing is posted and the call returns quietly.
        if (nm == null) {
            return;
        }
        // High importance allows heads-up display. Re-creating an existing channel ID keeps the
        // user's settings, so changes here reach only new channels.
        NotificationChannel ch = new NotificationChannel(CHANNEL_ID, "HXCloud", NotificationManager.IMPORTANCE_HIGH);
        ch.setDescription("HXCore Cloud Service");
        ch.enableVibration(true);
        ch.setBypassDnd(false);
        ch.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        nm.createNotificationChannel(ch);
        // SINGLE_TOP sends the tap to a MainActivity already on top of the stack instead of
        // starting another copy.
        Intent intent = new Intent(ctx, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Update-current, plus immutable from API 31 onward, where a mutability flag is required.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses the same PendingIntent
        // slot rather than creating new ones.
        PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, flags);
        // Null title or text fall back to the defaults shown, so showCloudNotification(ctx, null,
        // "x") shows "HXCore Online" over "x"; setOnlyAlertOnce keeps a repeat call from vibrating
        // again while the earlier notification is still showing.
        nm.notify(44144, new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(IconIds.themeBase)
                .setContentTitle(title == null ? "HXCore Online" : title)
                .setContentText(text == null ? "Cloud ready" : text)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setContentIntent(pi)
                .setTimeoutAfter(10000L)
                .build());
    }
}
