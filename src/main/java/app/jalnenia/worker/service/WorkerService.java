package app.jalnenia.worker.service;

import android.content.pm.PackageManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import app.worker.ServiceManager;
import app.worker.WorkerRegistry;
import app.throttle.IntervalGate;

import kotlin.jvm.internal.Intrinsics;

public final class WorkerService extends Service {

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
        restartWorkers();
        getPackageManager().setComponentEnabledSetting(new ComponentName(getPackageName(), WorkerService.class.getName()), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // The system recreates the service after killing it.
        return START_STICKY;
    }

    /**
     * A gate is advanced only when shouldTrigger returns true for the application; the others are
     * left as they are.
     */
    private void restartWorkers() {
        for (IntervalGate intervalGate : WorkerRegistry.Companion.getWorkers()) {
            Application application = getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "application");
            if (intervalGate.shouldTrigger(application)) {
                Application application2 = getApplication();
                Intrinsics.checkNotNullExpressionValue(application2, "this.application");
                intervalGate.advance(application2);
            }
        }
    }
}
