package app.jalnenia.worker.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.worker.ServiceManager;

/**
 * Starts the worker services again whenever the screen turns on or off or the user unlocks.
 */
public final class ReStartWorkerServiceReceiver extends BroadcastReceiver {
    public static final Starter INSTANCE = new Starter();

    public static final class Starter {
        private boolean registered;

        public synchronized void start(Context context) {
            if (registered) return;
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.getApplicationContext().registerReceiver(new ReStartWorkerServiceReceiver(), filter);
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceManager.instance.startAll();
    }
}
