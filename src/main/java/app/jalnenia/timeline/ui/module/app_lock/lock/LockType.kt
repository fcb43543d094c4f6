package app.jalnenia.timeline.ui.module.app_lock.lock

import app.jalnenia.timeline.ui.module.app_lock.core.ActionDelegate
import app.jalnenia.timeline.ui.module.app_lock.core.flow.LockFragment
import app.jalnenia.timeline.ui.module.app_lock.core.pin.PinFragment
import app.jalnenia.timeline.ui.module.app_lock.core.pin.PinMode

/** How the app is unlocked: the PIN pad, or a biometric prompt. */
enum class LockType(val fragmentClassName: String) {
    Pin(PinFragment::class.java.name) {
        override fun createFragment(action: LockAction): ActionDelegate = PinMode.valueOf(action.name)
    },
    Biometric(LockFragment::class.java.name) {
        override fun createFragment(action: LockAction): ActionDelegate =
            app.jalnenia.timeline.ui.module.app_lock.core.flow.LockAction.valueOf(action.name)
    };

    /** The flow of the same name as [action] for this lock type. */
    abstract fun createFragment(action: LockAction): ActionDelegate
}
