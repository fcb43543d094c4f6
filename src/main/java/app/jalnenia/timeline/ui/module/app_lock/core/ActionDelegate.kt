package app.jalnenia.timeline.ui.module.app_lock.core

/**
 * What a lock screen runs for its lock type and action: a [pin.PinMode] or a [flow.LockAction],
 * handed to the lock fragment through [app.jalnenia.timeline.ui.module.app_lock.lock.LockCallback].
 */
interface ActionDelegate
