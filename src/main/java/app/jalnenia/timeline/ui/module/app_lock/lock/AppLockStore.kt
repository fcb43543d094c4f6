package app.jalnenia.timeline.ui.module.app_lock.lock

import android.content.Context
import app.jalnenia.timeline.data.db.AppPreferences

/**
 * The app lock's state on AppPreferences: the PIN, the lock type (kept where the biometric type is
 * stored, -1 for none) and whether the app is unlocked until it next goes to the background.
 */
object AppLockStore {
    @JvmField
    val instance = this

    private val prefs get() = AppPreferences.INSTANCE

    fun hasPin(): Boolean = prefs.pin.isNotEmpty()

    fun verifyPin(pin: String): Boolean = hasPin() && prefs.pin == pin

    fun savePin(context: Context, pin: String) {
        prefs.setPin(pin)
    }

    /** Removes the lock: no PIN, back to the PIN type. */
    fun clearPin(context: Context) {
        prefs.setPin("")
        prefs.biometricType = -1
    }

    fun getLockType(): LockType = LockType.values().getOrNull(prefs.biometricType) ?: LockType.Pin

    fun setLockType(type: LockType) {
        prefs.biometricType = type.ordinal
    }

    /** Unlocked until [resumeLock]. */
    fun suspendLock() {
        prefs.setAppUnlocked(true)
    }

    fun resumeLock() {
        prefs.setAppUnlocked(false)
    }

    fun isLocked(): Boolean = hasPin() && !prefs.isAppUnlocked
}
