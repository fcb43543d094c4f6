/*
 * Starts a set of Android services for the application and keeps them bound. init runs only once:
 * it stores the Application in AppContextHolder, records the service classes and starts each one,
 * and later calls read the Application back from that holder. Each class is started and then
 * bound, and a connection map keeps one binding per class. When a bound service disconnects, its
 * entry is removed, the service is unbound and the start-and-bind cycle runs again.
 */
package app.worker;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.jalnenia.worker.service.WatchDogService;
import app.jalnenia.worker.service.WorkerService;
import app.watchdog.AppContextHolder;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServiceManager {
    public static final ServiceManager instance = new ServiceManager();
    public static final ServiceManager Companion = instance;
    /**
     * Set by init and never cleared; every method below returns early while it is false.
     */
    private static boolean started;
    private static final List<Class<? extends Service>> serviceClasses = new ArrayList<>();
    /**
     * Filled only once a connection is established; bindService checks it to skip a second binding
     * for the same class.
     */
    private static final Map<Class<? extends Service>, ServiceConnection> connections = new LinkedHashMap<>();

    private ServiceManager() {

    }

    public void init(Application application, List<? extends Class<? extends Service>> services) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(services, "services");
        // A second init is ignored entirely, including its service list.
        if (started) return;
        AppContextHolder.INSTANCE.setApplication(application);
        // The application must be stored before startAll runs, because the start and bind steps
        // read it from AppContextHolder.
        serviceClasses.addAll((services));
        started = true;
        startAll();
    }

    public static void initDefaults(ServiceManager manager, Application application, List services, int mask, Object ignored) {

        if ((mask & 2) != 0) {
            // Bit 2 means the list was omitted; the default starts WorkerService and
            // WatchDogService.
            services = CollectionsKt.listOf(new Class<?>[]{WorkerService.class, WatchDogService.class});
        }

        manager.init(application, services);
    }

    public void startAll() {
        if (!started) return;
        for (Class<? extends Service> cls : serviceClasses) {
            this.startServiceClass(cls);
        }
    }

    public void startServiceClass(Class<? extends Service> serviceClazz) {
        Intrinsics.checkNotNullParameter(serviceClazz, "serviceClazz");
        if (!started) return;
        this.startServiceIfNeeded(serviceClazz);
        this.bindService(serviceClazz);
    }

    private void startServiceIfNeeded(Class<? extends Service> serviceClazz) {
        if (!started) return;
        try {
            Application application = AppContextHolder.INSTANCE.getApplication();
            // Any exception from startService is caught and ignored, so binding is still
            // attempted.
            application.startService(new Intent(application, serviceClazz));
        } catch (Exception e) {
        }

    }

    private void bindService(final Class<? extends Service> serviceClass) {
        if (!started) return;
        ServiceConnection existing = (ServiceConnection) connections.get(serviceClass);
        if (existing != null) return;
        Application application = AppContextHolder.INSTANCE.getApplication();
        ServiceConnection connection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                connections.put(serviceClass, this);
            }

            // Restart and rebind the service once its connection is lost.
            public void onServiceDisconnected(ComponentName name) {
                connections.remove(serviceClass);
                AppContextHolder.INSTANCE.getApplication().unbindService(this);
                instance.startServiceClass(serviceClass);
            }
        };
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not already
        // running.
        application.bindService(new Intent(application, serviceClass), connection, 1);
    }


}
