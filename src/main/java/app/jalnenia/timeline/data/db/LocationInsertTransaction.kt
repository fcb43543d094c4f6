package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.LocationBean
import io.realm.Realm

internal class LocationInsertTransaction(
    private val realm: Realm,
    private val location: LocationBean
) : Realm.Transaction {

    // Writes through the realm instance passed at construction
    override fun execute(realm: Realm) {
        // Inserts, or overwrites the row with the same primary key.
        this.realm.copyToRealmOrUpdate(location)
    }
}
