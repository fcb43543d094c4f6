package app.jalnenia.timeline.ui.module.app_lock.lock

import app.jalnenia.timeline.ui.module.app_lock.core.ActionDelegate

/** A lock fragment receives the delegate it runs for the chosen action. */
interface LockCallback {
    fun onResult(onActionDelegate: ActionDelegate)
}
