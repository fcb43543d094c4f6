/*
 * Calls needUpload on the timeline held in input, upserts it and returns the managed copy through
 * result. Then, in the same transaction, it calls updateCommonAddress with whether that timeline
 * has a poi.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm
import kotlin.jvm.internal.Ref

internal class TimelineSaveWithPoiTransaction(
    private val result: Ref.ObjectRef<Timeline>,
    private val input: Ref.ObjectRef<Timeline>
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        input.element?.needUpload()
        result.element = realm.copyToRealmOrUpdate(input.element)
        CommonAddressDeleter.updateCommonAddress(input.element?.hasPoi() == true, 1, true, false, false, false)
    }
}
