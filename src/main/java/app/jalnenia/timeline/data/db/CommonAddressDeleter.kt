package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.LocationBean
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.util2.LatlonUtils
import io.realm.Realm
import io.realm.Sort
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

/**
 * The timeline records in the default realm as the recorder and the editors change them: a location fix
 * extends the current stay or starts a record, photos join or start records, records are deleted, merged
 * and bound to favourite places (common addresses). Reads return detached copies.
 */
object CommonAddressDeleter {

    @JvmField
    val instance = this

    // The caller's continuation, which the transactions take from the suspending call that runs them.
    private suspend fun continuation(): Continuation<*> = suspendCoroutineUninterceptedOrReturn { it }

    private fun <R> withRealm(block: (Realm) -> R): R = Realm.getDefaultInstance().use(block)

    private fun Realm.live() = where(Timeline::class.java).equalTo("isDelete", 0)

    private fun Realm.stored(timelineId: String?) = where(Timeline::class.java).equalTo("uuid", timelineId).findFirst()

    suspend fun getTimeline(timelineId: String?): Timeline? = withRealm { realm ->
        realm.stored(timelineId)?.let(realm::copyFromRealm)
    }

    suspend fun findTimelineAt(time: Long): Timeline? = withRealm { realm ->
        realm.live().lessThanOrEqualTo("startTime", time).greaterThanOrEqualTo("endTime", time)
            .findFirst()?.let(realm::copyFromRealm)
    }

    suspend fun findTimelineStartingAfter(time: Long): Timeline? = withRealm { realm ->
        realm.live().greaterThan("startTime", time).sort("startTime").findFirst()?.let(realm::copyFromRealm)
    }

    suspend fun findTimelineEndingBefore(time: Long): Timeline? = withRealm { realm ->
        realm.live().lessThan("endTime", time).sort("endTime", Sort.DESCENDING).findFirst()?.let(realm::copyFromRealm)
    }

    /**
     * The record a new fix belongs to: the latest record goes on to the fix's time while the fix is within
     * its radius, otherwise the fix starts a record of its own.
     */
    suspend fun ensureTimelineId(location: LocationBean): String? {
        val continuation = continuation()
        return withRealm { realm ->
            val current = realm.live().lessThanOrEqualTo("startTime", location.time).sort("startTime", Sort.DESCENDING).findFirst()
            if (current != null && LatlonUtils.distance(current.lat, current.lon, location.lat, location.lon) < current.useRadius) {
                realm.executeTransaction {
                    current.endTime = maxOf(current.endTime, location.time)
                    current.setIntervalTime()
                    current.needUpload()
                }
                current.uuid
            } else {
                val timeline = newTimeline(realm, location, Timeline.CreateFrom.LOCATION, continuation)
                realm.executeTransaction(TimelineInsertTransaction(timeline))
                timeline.uuid
            }
        }
    }

    /**
     * A record made from a photo's place and time; its POI is looked up later.
     */
    suspend fun createTimeline(location: LocationBean): String? {
        val continuation = continuation()
        return withRealm { realm ->
            val input = Ref.ObjectRef<Timeline>()
            input.element = newTimeline(realm, location, Timeline.CreateFrom.PICTURE, continuation)
            realm.executeTransaction(TimelineSaveWithPoiTransaction(Ref.ObjectRef(), input))
            input.element.uuid
        }
    }

    private fun newTimeline(realm: Realm, location: LocationBean, from: Timeline.CreateFrom, continuation: Continuation<*>): Timeline {
        val timeline = Timeline().apply {
            setUUID()
            startTime = location.time
            endTime = location.time
            radius = AppConfig.INSTANCE.minDistanceMeters.toDouble()
            setLocation(location)
            isFromPicture = from.value
        }
        // A record made at an open favourite place carries it.
        realm.where(CommonAddress::class.java).equalTo("status", 0).findAll()
            .firstOrNull { LatlonUtils.distance(it.lat, it.lon, location.lat, location.lon) < AppConfig.distanceFilter }
            ?.let { realm.executeTransaction(TimelineSetCommonAddressTransaction(timeline, Ref.ObjectRef(), it, continuation)) }
        return timeline
    }

    /**
     * The current stay goes on: its end time moves to now.
     */
    suspend fun deleteByTimeline(timelineId: String?) {
        withRealm { realm -> realm.stored(timelineId)?.let { realm.executeTransaction(TimelineEndTimeTransaction(it)) } }
    }

    suspend fun updateTimeline(timeline: Timeline) {
        val continuation = continuation()
        withRealm { it.executeTransaction(TimelineSaveNeedUploadTransaction(Ref.ObjectRef(), continuation, timeline)) }
    }

    /**
     * The record was moved to a place the user picked.
     */
    suspend fun updateTimelineLocation(timeline: Timeline) {
        val continuation = continuation()
        withRealm { it.executeTransaction(TimelineUploadTransaction(timeline, continuation)) }
    }

    suspend fun updateAddress(timeline: Timeline) = updateTimelineLocation(timeline)

    /**
     * The record takes the POI the user picked instead of a favourite place.
     */
    suspend fun updateTimelinePoi(timeline: Timeline) {
        withRealm { it.executeTransaction(TimelineSyncTransaction(timeline)) }
    }

    suspend fun saveAddress(timeline: Timeline) = updateTimelinePoi(timeline)

    /**
     * The record is at the favourite place commonAddressId.
     */
    suspend fun bindCommonAddress(timelineId: String?, commonAddressId: String) {
        withRealm { realm ->
            val result = Ref.ObjectRef<Timeline>().apply { element = realm.stored(timelineId) ?: return@withRealm }
            realm.executeTransaction(TimelineSetCommonAddressIdTransaction(result, timelineId, commonAddressId))
        }
    }

    suspend fun deleteCommonAddress(timelineId: String?, commonAddressId: String) = bindCommonAddress(timelineId, commonAddressId)

    suspend fun removeCommonAddressPoi(timelineId: String?, commonAddressId: String) = bindCommonAddress(timelineId, commonAddressId)

    /**
     * Deletes the record (soft, with its deleteReason) with its notes, pictures and audio.
     */
    suspend fun delete(timeline: Timeline) {
        withRealm { realm ->
            val stored = realm.stored(timeline.uuid) ?: return@withRealm
            realm.executeTransaction {
                stored.delete()
                stored.needUpload()
                stored.deleteReason = timeline.deleteReason
                stored.notes.forEach { it.delete(); it.needUpload() }
                stored.pictures.forEach { it.deleted(); it.needUpload() }
                stored.audios.forEach { it.deleted(); it.needUpload() }
            }
        }
    }

    suspend fun deleteTimeline(timeline: Timeline) = delete(timeline)

    /**
     * A favourite place was deleted: its records no longer carry it.
     */
    suspend fun delete(commonAddress: CommonAddress) {
        withRealm { realm ->
            realm.where(Timeline::class.java).equalTo("commonAddressId", commonAddress.uuid).findAll().forEach {
                realm.executeTransaction(TimelineClearCommonAddressTransaction(it))
            }
        }
    }

    suspend fun deleteRemote(commonAddress: CommonAddress) = delete(commonAddress)

    /**
     * A favourite place was edited: its records are uploaded again.
     */
    suspend fun upload(commonAddress: CommonAddress) {
        val continuation = continuation()
        withRealm { realm ->
            realm.where(Timeline::class.java).equalTo("commonAddressId", commonAddress.uuid).findAll().forEach {
                realm.executeTransaction(TimelineUploadTransaction(it, continuation))
            }
        }
    }

    /**
     * A record made by hand at startTime takes over the recorded stay it starts in: that stay's notes,
     * pictures, locations and end time move to it and the stay is deleted.
     */
    suspend fun handleNewTimeline(startTime: Long) {
        val continuation = continuation()
        var moved: Pair<String, String>? = null
        withRealm { realm ->
            val target = realm.live().equalTo("startTime", startTime)
                .equalTo("isFromPicture", Timeline.CreateFrom.CUSTOM.value).findFirst() ?: return@withRealm
            val source = realm.live().equalTo("isFromPicture", Timeline.CreateFrom.LOCATION.value)
                .lessThanOrEqualTo("startTime", startTime).greaterThanOrEqualTo("endTime", startTime)
                .findFirst() ?: return@withRealm
            realm.executeTransaction(TimelineMergeTransaction(source, realm, target, Ref.ObjectRef<Timeline>().apply { element = target },
                source.commonAddress ?: CommonAddress.NULL, continuation))
            moved = source.uuid to target.uuid
        }
        moved?.let { LocationHelper.changeTimelineId(it.first, it.second) }
    }

    suspend fun deleteByStartTime(startTime: Long) = handleNewTimeline(startTime)

    /**
     * Reports a record made by the app (not by hand) with what it holds.
     */
    fun updateCommonAddress(inclPoi: Boolean, createFrom: Int, inclPic: Boolean, inclNote: Boolean, inclLabel: Boolean, inclAudio: Boolean) {
        EventTracker.trackEvent(
            JalneniaApplication.getInstance(), "addTimeline",
            EventParams.of("inclPoi", inclPoi)
                .put("createFrom", createFrom)
                .put("inclPic", inclPic)
                .put("inclNote", inclNote)
                .put("inclLabel", inclLabel)
                .put("inclAudio", inclAudio)
        )
    }
}
