/*
 * A Realm transaction that copies the location's timelineId onto the stored rows that share its
 * uuid and flags them for upload. A uuid with no stored row changes nothing.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.LocationBean
import io.realm.Realm

internal class LocationTimelineUpdate(
    private val location: LocationBean
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        realm.where(LocationBean::class.java).equalTo("uuid", location.uuid).findAll()?.apply {
            if (size > 0) {
                setString("timelineId", location.timelineId)
                setInt("needUpload", 1)
            }
        }
    }
}
