/*
 * Keeps one notification channel for the node and builds notifications that are posted to it.
 */
package platform;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification channel of the running node (API 26 and above).
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "dcnode_node";

    /**
     * Null until prepareChannel runs; it is only built here, not registered with
     * NotificationManager, so channel() before prepareChannel returns null.
     */
    private static NotificationChannel channel;

    private NotificationHelper() {
    }

    // Низкая важность: уведомление висит постоянно и не должно шуметь.
    public static void prepareChannel() {
        channel = new NotificationChannel(CHANNEL_ID, "Работа узла", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel channel() {
        return channel;
    }

    public static Notification.Builder builder(Context context) {
        // Builders carry CHANNEL_ID even if prepareChannel has not run; the id, not the channel
        // object, is what ties a notification to its channel.
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
