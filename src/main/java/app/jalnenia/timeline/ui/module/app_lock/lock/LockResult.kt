package app.jalnenia.timeline.ui.module.app_lock.lock

/** Outcome of one PIN entry: None asks for another entry. */
enum class LockResult {
    None,
    Success,
    Failure
}
