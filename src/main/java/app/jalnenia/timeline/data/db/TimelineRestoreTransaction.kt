/*
 * Undoes a soft delete: it sets isDelete back to 0 on the stored timeline with the same uuid and
 * flags it for upload. An unknown uuid changes nothing.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm

internal class TimelineRestoreTransaction(
    private val timeline: Timeline
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        realm.where(Timeline::class.java).equalTo(Timeline::uuid.name, timeline.uuid).findAll()?.apply {
            if (size > 0) {
                setInt("isDelete", 0)
                setInt("needUpload", 1)
            }
        }
    }
}
