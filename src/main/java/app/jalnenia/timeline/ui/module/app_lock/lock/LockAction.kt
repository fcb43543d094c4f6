package app.jalnenia.timeline.ui.module.app_lock.lock

/** What the lock screen is opened for; each lock type runs the flow of the same name. */
enum class LockAction {
    Create,
    Modify,
    Unlock,
    Settings,
    Close
}
