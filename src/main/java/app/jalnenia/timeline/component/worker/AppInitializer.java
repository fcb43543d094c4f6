package app.jalnenia.timeline.component.worker;

import android.app.Application;

import app.jalnenia.timeline.util2.PushAlarmScheduler;

import java.util.concurrent.TimeUnit;

/**
 * 应用初始化器。单例模式类，负责管理应用程序的初始化流程，包括定时任务调度等。
 */
public final class AppInitializer extends d.a.f.e.a {

    private static final AppInitializer instance = new AppInitializer();

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(h.c0.d.g_2 marker) {
            this();
        }

        public final AppInitializer getInstance() {
            return AppInitializer.getInstance();
        }
    }

    @Override
    public long f(Application application) {
        return TimeUnit.MINUTES.toMillis(2L);
    }

    @Override
    public void b(Application application) {
        super.b(application);
        g();
        PushAlarmScheduler.INSTANCE.scheduleReminders(application);
        h();
    }

    public static final AppInitializer getInstance() {
        return instance;
    }
}
