/*
 * Stores and queries recorded locations in the default Realm, and each method opens its own
 * instance and closes it through use. A new location is written only when no stored row has the
 * same time, and it is flagged for upload. Then each unassigned location is passed, oldest first,
 * to saveLocation, which asks CommonAddressDeleter for a timeline id and writes that id back by
 * uuid. Reads copy their results out of Realm, so the results stay usable after the instance
 * closes.
 */
package app.jalnenia.timeline.data.db

import android.text.TextUtils
import app.jalnenia.timeline.data.bean.LatlonPoint
import app.jalnenia.timeline.data.bean.LocationBean
import app.common.log.Logger
import io.realm.Realm
import io.realm.Sort

object LocationHelper {

    @JvmField
    val instance = this

    suspend fun createLocation(location: LocationBean?) {
        if (location == null) {
            return
        }
        // Time acts as the duplicate key, so a second location with an equal time is dropped, not
        // merged, even if its coordinates differ.
        if (!existsAtTime(location)) {
            location.needUpload = 1
            Realm.getDefaultInstance().use { it.executeTransaction(LocationInsertTransaction(it, location)) }
        }
    }

    suspend fun saveLocation(location: LocationBean?) {
        if (location == null) {
            return
        }
        val timelineId = CommonAddressDeleter.ensureTimelineId(location)
        // With a null or empty id nothing is written, so the stored row keeps its current
        // timelineId and needUpload.
        if (!TextUtils.isEmpty(timelineId)) {
            location.timelineId = timelineId
            updateLocationTimeline(location)
        }
    }

    fun getLatestLocation(): LocationBean? =
        Realm.getDefaultInstance().use { realm ->
            realm.where(LocationBean::class.java)
                .sort("time", Sort.DESCENDING)
                .findFirst()
                ?.let(realm::copyFromRealm)
        }

    suspend fun existsAtTime(locationBean: LocationBean?): Boolean {
        if (locationBean == null) {
            return false
        }
        return Realm.getDefaultInstance().use { realm ->
            realm.where(LocationBean::class.java)
                .equalTo("time", locationBean.time)
                .count() > 0
        }
    }

    suspend fun saveNewLocation(location: LocationBean?) {
        createLocation(location)
        // This query runs after the insert, so the new location is part of the batch whenever its
        // timelineId counts as unassigned.
        val locations = getUnassignedLocations()
        Logger.log("................${locations.size}个位置信息")
        if (locations.isNotEmpty()) {
            locations.forEach { saveLocation(it) }
        }
    }

    suspend fun changeTimelineId(oldTimelineId: String?, newTimelineId: String?) {
        Realm.getDefaultInstance().use { it.executeTransaction(LocationTimelineReassign(oldTimelineId, newTimelineId)) }
    }

    suspend fun updateLocationTimeline(location: LocationBean?) {
        if (location == null) {
            return
        }
        Realm.getDefaultInstance().use { it.executeTransaction(LocationTimelineUpdate(location)) }
    }

    suspend fun getLatlonPoints(timelineId: String?): List<LatlonPoint> =
        Realm.getDefaultInstance().use { realm ->
            val latlonPointList = ArrayList<LatlonPoint>()
            // No matches give an empty list, not null. The rows are copied out of Realm before
            // they are mapped to plain points.
            realm.where(LocationBean::class.java)
                .equalTo("timelineId", timelineId)
                .findAll()
                ?.takeIf { it.isNotEmpty() }
                ?.let(realm::copyFromRealm)
                ?.forEach { latlonPointList.add(LatlonPoint(it.lat, it.lon)) }
            latlonPointList
        }

    // Locations not yet assigned to a timeline, oldest first
    suspend fun getUnassignedLocations(): List<LocationBean> =
        Realm.getDefaultInstance().use { realm ->
            realm.copyFromRealm(
                realm.where(LocationBean::class.java)
                    .sort("time")
                    .equalTo("timelineId", "")
                    .findAll()
            )
        }
}
