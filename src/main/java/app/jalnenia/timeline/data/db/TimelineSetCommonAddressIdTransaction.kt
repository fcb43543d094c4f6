/*
 * Links the timeline held in result to the common address with the given uuid, flags it for upload
 * and calls its poiVisible method. The link is looked up in this realm, so if no address has that
 * uuid, the id is still set while commonAddress becomes null.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm
import kotlin.jvm.internal.Ref

internal class TimelineSetCommonAddressIdTransaction(
    private val result: Ref.ObjectRef<Timeline>,
    private val extra: String?,
    private val commonAddressId: String
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        result.element.commonAddressId = commonAddressId
        result.element.needUpload = 1
        result.element.poiVisible()
        result.element.commonAddress = realm.where(CommonAddress::class.java).equalTo(CommonAddress::uuid.name, commonAddressId).findFirst()
    }
}
