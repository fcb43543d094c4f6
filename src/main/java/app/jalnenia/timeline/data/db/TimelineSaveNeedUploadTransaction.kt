/*
 * Calls the timeline's needUpload method, then upserts the timeline and hands the managed copy
 * returned by Realm back to the caller through result.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

internal class TimelineSaveNeedUploadTransaction(
    private val result: Ref.ObjectRef<Timeline>,
    private val continuation: Continuation<*>,
    private val timeline: Timeline
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        timeline.needUpload()
        result.element = realm.copyToRealmOrUpdate(timeline)
    }
}
