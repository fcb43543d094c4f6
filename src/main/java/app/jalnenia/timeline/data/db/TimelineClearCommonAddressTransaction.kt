/*
 * Detaches the timeline from its common address by clearing both the id and the linked object, and
 * flags the timeline for upload.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm

internal class TimelineClearCommonAddressTransaction(
    private val timeline: Timeline
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        timeline.commonAddressId = ""
        timeline.needUpload = 1
        timeline.commonAddress = null
    }
}
