/*
 * Inserts the timeline inside a Realm transaction, or overwrites the stored row that has the same
 * primary key.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm

internal class TimelineInsertTransaction(
    private val timeline: Timeline
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        realm.copyToRealmOrUpdate(timeline)
    }
}
