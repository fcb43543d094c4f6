/*
 * Points the timeline at commonAddress by uuid and flags it for upload. The linked object is
 * looked up again in this realm rather than taken from the argument, so the timeline refers to the
 * stored address. If no stored address has that uuid, the link is left null.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

internal class TimelineSetCommonAddressTransaction(
    private val timeline: Timeline,
    private val result: Ref.ObjectRef<Timeline>,
    private val commonAddress: CommonAddress,
    private val continuation: Continuation<*>
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        timeline.commonAddressId = commonAddress.uuid
        timeline.commonAddress = realm.where(CommonAddress::class.java).equalTo(CommonAddress::uuid.name, commonAddress.uuid).findFirst()
        timeline.needUpload = 1
    }
}
