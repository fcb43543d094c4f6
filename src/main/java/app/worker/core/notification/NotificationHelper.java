package app.worker.core.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Builds the worker engine's notifications; from Android O on, on a channel of their own.
 */
public final class NotificationHelper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public NotificationCompat.Builder createNotification(Context context, String channelId, String channelName) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
            }
            return new NotificationCompat.Builder(context, channelId);
        }
    }
}
