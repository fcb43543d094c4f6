package app.jalnenia.worker.service;

import android.content.pm.PackageManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import app.jalnenia.worker.assist.AssistLauncher;
import app.jalnenia.worker.assist.ReStartWorkerServiceJobSchedulerService;
import app.jalnenia.worker.assist.ReStartWorkerServiceReceiver;

import app.jalnenia.timeline.R;
import app.worker.ServiceManager;
import app.worker.core.notification.NotificationHelper;

/**
 * Keeps worker services running: every shutdown path calls startAll, and a 30 s handler loop
 * repeats it.
 */
public final class WatchDogService extends Service {
    private final KeepAliveHandler keepAliveHandler = new KeepAliveHandler();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no binder; the call only serves as a trigger to start services.
        ServiceManager.Companion.startAll();
        return null;
    }

    @Override
    public void onDestroy() {
        ServiceManager.Companion.startAll();
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        ServiceManager.Companion.startAll();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showForegroundNotification(intent);
        ReStartWorkerServiceJobSchedulerService.INSTANCE.start(getApplicationContext());
        AssistLauncher.INSTANCE.launch(getApplicationContext());
        ReStartWorkerServiceReceiver.INSTANCE.start(getApplicationContext());
        // Clears any pending message first so repeated start commands keep a single 30 000 ms
        // cycle.
        keepAliveHandler.removeCallbacksAndMessages(null);
        keepAliveHandler.sendEmptyMessageDelayed(0, 30000);
        // The service is re-enabled without killing the app.
        getPackageManager().setComponentEnabledSetting(new ComponentName(getPackageName(), WatchDogService.class.getName()), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // After being killed the service is recreated with a null intent.
        return START_STICKY;
    }

    private void showForegroundNotification(Intent intent) {
        // All three extras are required, otherwise startForeground is not called; a null intent,
        // as after a sticky restart, shows nothing.
        if (intent != null && intent.hasExtra("NOTIFICATION_TITLE") && intent.hasExtra("NOTIFICATION_CONTENT") && intent.hasExtra("NOTIFICATION_ICON_RES_ID")) {
            String stringExtra = intent.getStringExtra("NOTIFICATION_TITLE");
            String stringExtra2 = intent.getStringExtra("NOTIFICATION_CONTENT");
            int intExtra = intent.getIntExtra("NOTIFICATION_ICON_RES_ID", R.drawable.ic_logo_notification);
            int intExtra2 = intent.getIntExtra("REQUEST_CODE", 0);
            PendingIntent pendingIntent = null;
            Intent intent2 = (Intent) intent.getParcelableExtra("INTENT");
            if (intent2 != null) {
                // Without an INTENT extra the notification has no tap action.
                pendingIntent = PendingIntent.getActivity(this, intExtra2, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            startForeground(1, NotificationHelper.Companion.createNotification(this, "JalneniaLive", "JalneniaRecorder").setContentTitle(stringExtra).setContentText(stringExtra2).setSmallIcon(intExtra).setAutoCancel(false).setContentIntent(pendingIntent).build());
        }
    }
}
