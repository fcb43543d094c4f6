/*
 * Folds source into target in one transaction. Target gains source's pictures and notes and takes
 * its end time, while source gets fresh empty lists and is marked deleted, and both are flagged
 * for upload. The items are added to target before source's lists are replaced, so they end up
 * listed only under target.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm
import io.realm.RealmList
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

internal class TimelineMergeTransaction(
    private val source: Timeline,
    private val realm: Realm,
    private val target: Timeline,
    private val result: Ref.ObjectRef<Timeline>,
    private val commonAddress: CommonAddress,
    private val continuation: Continuation<*>
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        target.pictures.addAll(source.pictures)
        target.notes.addAll(source.notes)
        target.endTime = source.endTime
        target.needUpload = 1
        source.pictures = RealmList()
        source.notes = RealmList()
        source.isDelete = 1
        source.needUpload = 1
    }
}
