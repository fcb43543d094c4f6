/*
 * Keeps one process-wide Application in a static field, written by setApplication and read by
 * getApplication; a read before any write throws instead of returning null.
 */
package app.watchdog;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

public final class AppContextHolder {

    private static Application application;
    public static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {}

    public final Application getApplication() {
        Application current = application;
        if (current == null) {
            // lateinit access before setApplication was called
            Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
        }
        return current;
    }

    /**
     * Each call replaces the Application that every later getApplication returns.
     */
    public final void setApplication(Application application) {
        AppContextHolder.application = application;
    }

}
