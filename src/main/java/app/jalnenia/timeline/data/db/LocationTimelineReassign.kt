/*
 * A Realm transaction that moves every location tagged with oldTimelineId to newTimelineId and
 * flags each moved row for upload. When no rows match, it writes nothing.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.LocationBean
import io.realm.Realm

internal class LocationTimelineReassign(
    private val oldTimelineId: String?,
    private val newTimelineId: String?
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        realm.where(LocationBean::class.java).equalTo("timelineId", oldTimelineId).findAll()?.apply {
            if (size > 0) {
                setString("timelineId", newTimelineId)
                setInt("needUpload", 1)
            }
        }
    }
}
