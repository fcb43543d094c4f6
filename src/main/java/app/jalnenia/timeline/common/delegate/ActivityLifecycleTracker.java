/*
 * Counts started activities to tell when the whole app leaves the foreground, and re-arms the app
 * lock at that moment. Each start first lets AppLockGuard enforce the lock on the incoming
 * activity, then counts it.
 */
package app.jalnenia.timeline.common.delegate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.jalnenia.timeline.ui.module.app_lock.AppLockGuard;
import app.jalnenia.timeline.ui.module.app_lock.lock.AppLockStore;

/**
 * 活动生命周期跟踪器。用于跟踪Activity的生命周期事件，并管理应用锁定状态。
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
	private int startedCount;
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
	public void onActivityStarted(Activity activity) {
        AppLockGuard.instance.enforceLock(activity);
        startedCount++;
    }

	@Override
	public void onActivityResumed(Activity activity) {
    }

	@Override
	public void onActivityPaused(Activity activity) {
    }

	@Override
	public void onActivityStopped(Activity activity) {
        startedCount--;
        // For example, A starts (1), B starts (2), A stops (1), B stops (0). Only at zero is
        // resumeLock called, and only if B, the last activity to stop, is not exempt.
        if (0 == startedCount) {
            if (!AppLockGuard.instance.isExemptFromLock(activity.getClass())) {
                AppLockStore.instance.resumeLock();
            }
        }
    }

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

	@Override
	public void onActivityDestroyed(Activity activity) {
    }
}
