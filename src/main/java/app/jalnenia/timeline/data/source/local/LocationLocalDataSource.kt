/*
 * Reads stored locations for a time window from the default Realm through one shared instance.
 * fetchLocations keeps rows whose "time" falls within inclusive bounds, sorts them oldest first
 * and returns them as a success result inside getResult.
 */
package app.jalnenia.timeline.data.source.local

import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.data.bean.LocationBean
import app.jalnenia.timeline.api.LocationApi
import app.jalnenia.timeline.cache.realm.RealmProvider
import io.realm.Sort

class LocationLocalDataSource : BaseLocalDataSource(), LocationApi {
    companion object {
        @Volatile
        private var instance: LocationLocalDataSource? = null

        /**
         * Double-checked locking means the volatile first check skips the lock once the instance
         * exists, and the second check stops two threads from creating two instances.
         */
        fun getInstance(): LocationLocalDataSource {
            if (instance == null) {
                synchronized(LocationLocalDataSource::class.java) {
                    if (instance == null) {
                        instance = LocationLocalDataSource()
                    }
                }
            }
            return instance!!
        }
    }

    override suspend fun fetchLocations(start: Long, end: Long): app.jalnenia.timeline.api.result.Result<List<LocationBean>> = getResult {
        RealmProvider.useDefaultRealm {
            val locations = it.where(LocationBean::class.java)
                .greaterThanOrEqualTo("time", start)
                .lessThanOrEqualTo("time", end)
                .sort("time", Sort.ASCENDING)
                .findAll()

            // copyFromRealm gives unmanaged copies that can be read without an open Realm. For
            // example, start 100 and end 200 keep the rows at times 100 and 200.
            ResponseFactory.createSuccess(it.copyFromRealm(locations))
        }
    }
}
