package app.jalnenia.timeline.ui.module.app_lock

import android.app.Activity
import app.jalnenia.timeline.ui.module.app_lock.forgot.ForgotAppLockPinActivity
import app.jalnenia.timeline.ui.module.app_lock.lock.AppLockStore
import app.jalnenia.timeline.ui.module.app_lock.lock.LockAction
import app.jalnenia.timeline.ui.module.app_lock.lock.LockType

/** Opens the lock screen, and puts it over any screen started while the app is locked. */
object AppLockGuard {
    @JvmField
    val instance = this

    @JvmStatic
    fun showLockScreen(activity: Activity, type: LockType, action: LockAction) {
        AppLockActivity.start(activity, type, action)
    }

    fun enforceLock(activity: Activity) {
        if (AppLockStore.isLocked() && !isExemptFromLock(activity.javaClass)) {
            showLockScreen(activity, AppLockStore.getLockType(), LockAction.Unlock)
        }
    }

    private val exempt = listOf(AppLockActivity::class.java, ForgotAppLockPinActivity::class.java)

    /** The lock screen itself, and the way out of a forgotten PIN, are never locked over. */
    fun isExemptFromLock(activityClass: Class<*>): Boolean = activityClass in exempt
}
