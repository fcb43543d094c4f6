/*
 * Singleton IntervalGate with a two-minute interval whose advance step schedules push reminders
 * through PushAlarmScheduler. The scheduling is wrapped between suspend and resume calls. The
 * Companion returns the same instance as the static getInstance.
 */
package app.jalnenia.timeline.component.worker;

import android.app.Application;

import app.jalnenia.timeline.util2.PushAlarmScheduler;

import app.throttle.IntervalGate;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 应用初始化器。单例模式类，负责管理应用程序的初始化流程，包括定时任务调度等。
 */
public final class AppInitializer extends IntervalGate {

    private static final AppInitializer instance = new AppInitializer();

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AppInitializer getInstance() {
            return AppInitializer.getInstance();
        }
    }

    @Override
    public long getIntervalMillis(Application application) {
        // Two minutes is 120000 milliseconds.
        return TimeUnit.MINUTES.toMillis(2L);
    }

    @Override
    public void advance(Application application) {
        // The superclass step runs first, before suspend and the reminder scheduling.
        super.advance(application);
        suspend();
        PushAlarmScheduler.INSTANCE.scheduleReminders(application);
        resume();
    }

    public static final AppInitializer getInstance() {
        return instance;
    }
}
