package app.jalnenia.worker.service;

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
    public int onStartCommand(Intent intent, int i, int i2) {
        restartWorkers();
        // 1, 1 are COMPONENT_ENABLED_STATE_ENABLED and DONT_KILL_APP.
        getPackageManager().setComponentEnabledSetting(new ComponentName(getPackageName(), WorkerService.class.getName()), 1, 1);
        // 1 is START_STICKY, so the system recreates the service after killing it.
        return 1;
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
