/*
 * Keeps the node running as a foreground service with an ongoing notification that reopens
 * MainActivity when tapped. onStartCommand creates the notification channel on API 26+, builds the
 * notification and promotes the service under id 1. onDestroy switches keep-awake off, and the
 * service cannot be bound.
 */
package com.dc.dcnode;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import compat.ForegroundCompat;

import platform.NotificationHelper;

import proto.encoding.KeepAwake;

public final class NodeService extends Service {

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before the notification is posted on API 26+, or the
            // notification is not shown.
            NotificationHelper.prepareChannel();
            nm.createNotificationChannel(NotificationHelper.channel());
        }

        Intent openApp = new Intent(this, MainActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(
            this, 0, openApp, PendingIntent.FLAG_IMMUTABLE);

        Notification n = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? NotificationHelper.builder(this)
            : new Notification.Builder(this))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("dc узел работает")
            .setContentText("на связи с парком, принимает задачи")
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .build();

        // API 34+ requires a declared foreground type; older versions pass 0.
        int foregroundType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
            ? ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            : 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The repeated id 1 means later start commands update the same notification.
            ForegroundCompat.startForeground(this, 1, n, foregroundType);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundCompat.startForeground(this, 1, n, foregroundType);
        } else {
            startForeground(1, n);
        }

        // START_STICKY: если процесс прибьётся, система поднимет сервис с null-intent.
        return START_STICKY;
    }

    public static PowerManager.WakeLock wakeLock;

    @Override
    public final void onDestroy() {
        KeepAwake.setKeepAwake(this, false);
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null makes binding impossible; the service is used only through start
        // commands.
        return null;
    }
}
