/*
 * Initializes the ARouter routing library against the given Application, through one shared
 * instance that holds no state of its own.
 */
package app.jalnenia.timeline.base.init;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.Intrinsics;

/**
 * SDK初始化管理器
 */
public final class SdkInitializer {
    public static final SdkInitializer instance = new SdkInitializer();

    private SdkInitializer() {
    }

    public final void init(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        ARouter.init(application);
    }
}
