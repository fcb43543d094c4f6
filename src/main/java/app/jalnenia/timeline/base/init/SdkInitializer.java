package app.jalnenia.timeline.base.init;

import android.app.Application;

import h.c0.d.k_2;

/**
 * SDK初始化管理器
 */
public final class SdkInitializer {
    public static final SdkInitializer instance = new SdkInitializer();

    private SdkInitializer() {
    }

    public final void init(Application application) {
        k_2.f(application, "application");
        e.b.a.a.c.a.e(application);
    }
}
