package app.jalnenia.timeline.store.repository

import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.CustomAddress
import app.jalnenia.timeline.data.bean.LatlonRange
import io.realm.Realm

/**
 * The names the user gave to places (custom addresses) in the default realm. poiLocation holds the place's
 * point as "lon,lat,FRAME"; changes are queued for upload.
 */
object CustomAddressRepository {

    private fun <R> withRealm(block: (Realm) -> R): R = Realm.getDefaultInstance().use(block)

    suspend fun saveCustomAddress(customAddress: CustomAddress) {
        customAddress.needUpload = 1
        withRealm { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(customAddress) } }
    }

    suspend fun updateCustomName(name: String, customAddressId: String) {
        withRealm { realm ->
            realm.executeTransaction {
                it.where(CustomAddress::class.java).equalTo("uuid", customAddressId).findFirst()?.apply {
                    this.name = name
                    updateTime = System.currentTimeMillis()
                    needUpload = 1
                }
            }
        }
    }

    /**
     * The ids of the custom addresses whose point lies in the range.
     */
    suspend fun fetchCustomIds(range: LatlonRange): Result<List<String>> = withRealm { realm ->
        val ids = realm.where(CustomAddress::class.java).equalTo("isDelete", 0).findAll().filter {
            val point = it.poiLocation.split(",")
            point.size >= 2 && point[0].toDoubleOrNull()?.let { lon -> lon in range.minLon..range.maxLon } == true &&
                    point[1].toDoubleOrNull()?.let { lat -> lat in range.minLat..range.maxLat } == true
        }.map { it.uuid }
        Result.fromApiSuccess(ResponseFactory.createSuccess(ids))
    }

    suspend fun fetchCustomAddresses(ids: Array<String>): Result<List<CustomAddress>> = withRealm { realm ->
        Result.fromApiSuccess(ResponseFactory.createSuccess(realm.copyFromRealm(realm.where(CustomAddress::class.java).`in`("uuid", ids).findAll())))
    }
}
