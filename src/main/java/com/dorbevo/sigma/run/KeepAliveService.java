/*
 * Foreground service that keeps the app process running behind an ongoing notification.
 * Companion.start launches it, using startForegroundService from Android 8.0, which obliges the
 * service to call startForeground soon afterwards; onCreate does so once it has created the
 * notification channel the notification needs. Binding is refused, and onStartCommand returns
 * START_STICKY so the system recreates the service if it kills it.
 */
package com.dorbevo.sigma.run;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import logging.Logger;

public final class KeepAliveService extends Service {

    public static final Companion Companion = new Companion();
    private static final String CHANNEL_ID = "run_foreground_channel";

    public static final class Companion {
        public final void start(Context context) {
            Intent intent = new Intent(context, KeepAliveService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        Logger.log("KeepAliveService", "onCreate: KeepAliveService created");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel NOTIFICATION_CHANNEL_ID = new NotificationChannel(CHANNEL_ID, "运动守护服务", NotificationManager.IMPORTANCE_HIGH);
            // On Android 8.0 and above the channel must exist before a notification can use it;
            // creating an existing channel again is allowed.
            getSystemService(NotificationManager.class).createNotificationChannel(NOTIFICATION_CHANNEL_ID);
        }
        // FLAG_IMMUTABLE exists only from API 23 and is required on newer platforms;
        // FLAG_UPDATE_CURRENT makes a repeat call with request code 0 replace the existing
        // PendingIntent's extras.
        int i10 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT;
        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Tapping the notification opens the app's launcher activity.
        PendingIntent activity = PendingIntent.getActivity(this, 0, launchIntentForPackage, i10);
        Notification build = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.sigma_track_notification_title))
                .setContentText(getString(R.string.sigma_track_notification_content))
                .setSmallIcon(R.drawable.ru_icon_logo)
                .setOngoing(true)
                .setContentIntent(activity).build();
        // startForeground needs a non-zero notification id.
        startForeground(1002, build);
    }

    @Override // android.app.Service
    public void onDestroy() {
        Logger.log("KeepAliveService", "onDestroy: KeepAliveService destroyed");
        super.onDestroy();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int i5, int i10) {
        Logger.log("KeepAliveService", "onStartCommand: KeepAliveService started");
        return 1;
    }
}
