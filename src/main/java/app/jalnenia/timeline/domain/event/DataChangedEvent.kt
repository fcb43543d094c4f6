package app.jalnenia.timeline.domain.event

/**
 * Posted on the EventBus when the recorded data changed, so the feeds reload.
 */
class DataChangedEvent
