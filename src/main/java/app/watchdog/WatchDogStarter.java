/*
 * Packs a notification title, content, icon resource id, request code and a nested Intent as
 * extras for WatchDogService, then starts that service through the application context, picking
 * the start call by platform version.
 */
package app.watchdog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.jalnenia.worker.service.WatchDogService;

public final class WatchDogStarter {

    public static final WatchDogStarter INSTANCE = new WatchDogStarter();

    private WatchDogStarter() {}

    public final void startWatchDogService(Context context, String notificationTitle, String notificationContent,
                                           int notificationIconResId, int requestCode, Intent intent) {
        Intent serviceIntent = new Intent(context, WatchDogService.class);
        serviceIntent.putExtra("NOTIFICATION_TITLE", notificationTitle);
        serviceIntent.putExtra("NOTIFICATION_CONTENT", notificationContent);
        serviceIntent.putExtra("NOTIFICATION_ICON_RES_ID", notificationIconResId);
        serviceIntent.putExtra("REQUEST_CODE", requestCode);
        serviceIntent.putExtra("INTENT", intent);
        // From API 26 on, startForegroundService is used, and the service must then call
        // startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getApplicationContext().startForegroundService(serviceIntent);
        } else {
            context.getApplicationContext().startService(serviceIntent);
        }
    }

}
