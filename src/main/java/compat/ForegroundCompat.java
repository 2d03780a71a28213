/*
 * Puts a service in the foreground with its notification and a foreground service type, through
 * the three-argument startForeground.
 */
package compat;

import android.app.Notification;
import android.app.Service;

public final class ForegroundCompat {
    private ForegroundCompat() {
    }

    // API 29 and above: the service type is passed with the notification.
    public static void startForeground(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }
}
