/*
 * Calls needUpload on the timeline, upserts it and passes the managed copy that Realm returns back
 * through result.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm
import kotlin.jvm.internal.Ref

internal class TimelineSaveTransaction(
    private val result: Ref.ObjectRef<Timeline>,
    private val timeline: Timeline?
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        timeline?.needUpload()
        result.element = realm.copyToRealmOrUpdate(timeline)
    }
}
