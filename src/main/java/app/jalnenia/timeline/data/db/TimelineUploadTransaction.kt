/*
 * Calls the timeline's needUpload method and upserts the timeline. Unlike the save variants, it
 * discards the managed copy that Realm returns.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm
import kotlin.coroutines.Continuation

internal class TimelineUploadTransaction(
    private val timeline: Timeline,
    private val continuation: Continuation<*>
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        timeline.needUpload()
        realm.copyToRealmOrUpdate(timeline)
    }
}
