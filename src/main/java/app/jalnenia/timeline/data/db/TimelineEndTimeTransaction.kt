/*
 * Closes the timeline at the current clock time and stores endTime minus startTime, cast to Int,
 * as intervalTime. It also flags the timeline for upload.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm

internal class TimelineEndTimeTransaction(
    private val timeline: Timeline
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        timeline.endTime = System.currentTimeMillis()
        timeline.intervalTime = (timeline.endTime - timeline.startTime).toInt()
        timeline.needUpload = 1
    }
}
