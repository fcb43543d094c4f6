/*
 * Implements TimelineApi on top of the default Realm database, storing timelines with their
 * attached POI, pictures, notes, audio and weather. Every public method opens the default Realm
 * through RealmProvider.useDefaultRealm, and its block is passed to getResult from
 * BaseLocalDataSource. Queries on managed Timeline objects either return detached copies made with
 * copyFromRealm or change fields inside executeTransaction. Most writes also set needUpload to 1
 * to flag the record for sending. Records are hidden by setting isDelete or removed for good with
 * deleteFromRealm. Callers get the shared instance through getInstance.
 */
package app.jalnenia.timeline.data.source.local

import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.util2.DateUtils
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.ResponseFactory.createError
import app.jalnenia.timeline.api.result.ResponseFactory.createPage
import app.jalnenia.timeline.api.result.ResponseFactory.createSuccess
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.bean.Weather
import app.jalnenia.timeline.api.TimelineApi
import app.jalnenia.timeline.cache.realm.RealmProvider
import io.realm.Sort
import org.joda.time.DateTime

/**
 * Holds no state of its own; every call works on whatever is currently stored in the default
 * Realm.
 */
class TimelineLocalDataSource : TimelineApi, BaseLocalDataSource() {

    /**
     * Returns the non-deleted timelines that overlap the open window (startTime, endTime), newest
     * start first, as one page. Bounds are strict, so a timeline ending exactly at startTime is
     * left out.
     */
    override suspend fun fetchTimelineSpan(startTime: Long, endTime: Long): Result<PagedResponse<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val objs = it.where(Timeline::class.java)
                    .sort("startTime", Sort.DESCENDING)
                    .greaterThan("endTime", startTime)
                    .lessThan("startTime", endTime)
                    .equalTo("isDelete", 0)
                    .findAll()

                // Finds the oldest stored timeline by start time, deleted ones included, to decide
                // whether older pages can exist.
                val realmObj = it.where(Timeline::class.java)
                    .sort("startTime")
                    .findFirst()

                // With an empty table this falls back to the current time, so any window starting
                // in the past is reported as the end.
                val time = realmObj?.startTime ?: System.currentTimeMillis()
                // Detached copies stay usable after the Realm closes when useDefaultRealm returns.
                val data = it.copyFromRealm(objs)

                // The next-page cursor is the window start moved back one calendar month, passed
                // as a string of epoch milliseconds.
                val lastTime = DateTime(startTime).minusMonths(1).millis.toString()
                // The page is the end when the oldest stored timeline starts after the window start,
                // so there is nothing older to page back to.
                createPage(data, lastTime = lastTime, isEnd = time > startTime)
            }
        }
    }

    /**
     * Returns non-deleted timelines whose isFromPicture value is 3 or more. An empty match is
     * returned through createError with an empty list instead of a success.
     */
    override suspend fun fetchAllTimelines(): Result<List<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val timelines = realm.where(Timeline::class.java)
                    .equalTo("isDelete", 0)
                    .greaterThanOrEqualTo("isFromPicture", 3)
                    .findAll()

                if (timelines.isNotEmpty())
                    createSuccess(realm.copyFromRealm(timelines))
                else
                    createError(emptyList())
            }
        }
    }

    /**
     * Writes the given timeline in one transaction; insertOrUpdate replaces a stored object with
     * the same primary key or inserts a new one.
     */
    override suspend fun saveTimeline(timeline: Timeline): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm {
                it.executeTransaction { realm->
                    realm.insertOrUpdate(timeline)
                }
                createSuccess(Unit)
            }
        }
    }

    /**
     * Moves a timeline to a new time range and recomputes its length. An unknown id changes
     * nothing but still reports success.
     */
    override suspend fun updateTimelineTimes(timelineId: String, startTime: Long, endTime: Long): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val realmObj = it.where(Timeline::class.java)
                    .equalTo("uuid", timelineId)
                    .findFirst()

                // The found object is managed, so its fields may only be set inside a transaction
                // on the same Realm.
                if (realmObj != null)
                    it.executeTransaction { realm ->
                        realmObj.startTime = startTime
                        realmObj.endTime = endTime
                        // The millisecond span is narrowed to Int, so a span longer than
                        // Int.MAX_VALUE milliseconds (about 24.8 days) wraps around instead of
                        // being stored whole.
                        realmObj.intervalTime = (endTime - startTime).toInt()
                        realmObj.needUpload = 1
                    }

                createSuccess(Unit)
            }
        }
    }

    /**
     * Despite the parameter name, limit caps the number of rows rather than giving a time. It
     * selects non-deleted timelines still waiting for a POI that either came from a picture
     * (isFromPicture equal to 1) or last at least AppConfig.syncIntervalMs, newest first.
     */
    override suspend fun fetchTimelinesSince(limit: Long): Result<List<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val timelines = it.where(Timeline::class.java)
                    .equalTo("isDelete", 0)
                    .equalTo("needUpdatePoi", 1)
                    .sort("startTime", Sort.DESCENDING)
                    .beginGroup()
                    .equalTo("isFromPicture", 1)
                    .or()
                    .greaterThanOrEqualTo("intervalTime", AppConfig.syncIntervalMs)
                    .endGroup()
                    .limit(limit)
                    .findAll()

                // An empty match, including a limit of 0, comes back as an error with an empty
                // list.
                if (timelines.isNotEmpty())
                    createSuccess(it.copyFromRealm(timelines))
                else
                    createError(emptyList())
            }
        }
    }

    /**
     * Looks timelines up by uuid with no isDelete filter, so deleted ones are returned too, newest
     * first. Unknown ids are skipped, and if none match the result is an error.
     */
    override suspend fun fetchTimelinesByIds(ids: Array<String>): Result<List<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val objs = it.where(Timeline::class.java)
                    .`in`("uuid", ids)
                    .sort("startTime", Sort.DESCENDING)
                    .findAll()

                if (objs.isEmpty())
                    createError(emptyList())
                else
                    createSuccess(it.copyFromRealm(objs))
            }
        }
    }

    /**
     * Matches on sameId, not uuid, so the POI is copied onto every timeline that shares the given
     * id.
     */
    override suspend fun addPoi(timelineId: String, poi: Poi): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val timelines = it.where(Timeline::class.java)
                    .equalTo("sameId", timelineId)
                    .findAll()

                if (timelines.isNotEmpty())
                    it.executeTransaction {
                        timelines.forEach { result ->
                            result.apply {

                                poiId = poi.id
                                poiName = poi.name
                                poiAddress = poi.address
                                poiType = poi.type
                                poiTypeCode = poi.typecode
                                poiLocation = poi.location
                                distance = poi.distance
                                country = poi.country
                                province = poi.pname
                                city = poi.cityname
                                district = poi.district
                                // Clearing this flag removes these timelines from the rows
                                // fetchTimelinesSince selects.
                                needUpdatePoi = 0

                                needUpload = 1
                            }
                        }
                    }

                // Reports success even when no timeline carries the given sameId.
                createSuccess(Unit)
            }
        }
    }

    /**
     * Sets isFromPicture on one timeline and flags it for upload. Both branches return success, so
     * a missing id cannot be told apart from a real update.
     */
    override suspend fun setTimelineState(timelineId: String, fromPicture: Int): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val timeline = it.where(Timeline::class.java)
                    .equalTo("uuid", timelineId)
                    .findFirst()

                if (timeline != null) {
                    it.executeTransaction {
                        timeline.isFromPicture = fromPicture
                        timeline.needUpload = 1
                    }
                    createSuccess(Unit)
                } else createSuccess(Unit)
            }
        }
    }

    /**
     * Moves a picture onto a timeline. The picture is first unlinked from the first object in its
     * owners list, then either overwritten in the target list or appended to it. RealmList.remove
     * only unlinks, so the Picture object stays stored. Trace: if the picture already sits only in
     * the target timeline, step one unlinks it and existingPicture is then null, so it is appended
     * again. The overwrite branch therefore runs only when the target is not that first owner.
     */
    override suspend fun addPicture(timelineId: String, picture: Picture): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val result = it.where(Picture::class.java)
                    .equalTo("uuid", picture.uuid)
                    .findFirst()

                result?.owners?.where()?.findFirst()?.let { owner ->
                    owner.pictures.where().equalTo("uuid", picture.uuid)
                        .findFirst()?.let { timelineResult ->
                            it.executeTransaction {
                                owner.pictures.remove(timelineResult)
                            }
                        }
                }


                // A missing target timeline leaves the picture unlinked from its old owner but
                // still reports success.
                val timeline = it.where(Timeline::class.java)
                    .equalTo("uuid", timelineId)
                    .findFirst()

                timeline?.let { ti ->
                    //检查是否存在该图片,若存在则覆盖信息,若不存重新插入
                    val existingPicture = ti.pictures.where()
                        .equalTo("uuid", picture.uuid)
                        .findFirst()
                    // Each branch opens its own transaction, so the unlink above and this write
                    // are not atomic together.
                    if (existingPicture != null)
                        it.executeTransaction {
                            it.insertOrUpdate(picture)
                        }
                    else
                        it.executeTransaction {
                            ti.pictures.add(picture)
                        }
                }
                createSuccess(Unit)
            }
        }
    }

    /**
     * Same move-then-attach steps as addPicture, applied to notes. Only the first owner is
     * unlinked, and a missing target timeline still yields success.
     */
    override suspend fun addNote(timelineId: String, note: Note): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val result = it.where(Note::class.java)
                    .equalTo("uuid", note.uuid)
                    .findFirst()

                result?.owners?.where()?.findFirst()?.let { owner ->
                    owner.notes.where().equalTo("uuid", note.uuid)
                        .findFirst()?.let { timelineResult ->
                            it.executeTransaction {
                                owner.notes.remove(timelineResult)
                            }
                        }
                }

                // Looked up only after the unlink transaction has committed, so the check below
                // already reflects the removal.
                val timeline = it.where(Timeline::class.java)
                    .equalTo("uuid", timelineId)
                    .findFirst()

                timeline?.let { ti ->
                    //检查是否存在该笔记,若存在则覆盖信息,若不存重新插入
                    val existingNote = ti.notes.where()
                        .equalTo("uuid", note.uuid)
                        .findFirst()
                    if (existingNote != null)
                        it.executeTransaction {
                            it.insertOrUpdate(note)
                        }
                    else
                        it.executeTransaction {
                            ti.notes.add(note)
                        }
                }

                createSuccess(Unit)
            }
        }
    }

    /**
     * Same move-then-attach steps as addPicture, applied to audio clips and the timeline's audios
     * list.
     */
    override suspend fun addAudio(timelineId: String, audio: Audio): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val result = it.where(Audio::class.java)
                    .equalTo("uuid", audio.uuid)
                    .findFirst()

                result?.owners?.where()?.findFirst()?.let { owner ->
                    owner.audios.where().equalTo("uuid", audio.uuid)
                        .findFirst()?.let { timelineResult ->
                            it.executeTransaction {
                                owner.audios.remove(timelineResult)
                            }
                        }
                }

                // If no timeline has this uuid, the audio keeps no owner after the unlink above.
                val timeline = it.where(Timeline::class.java)
                    .equalTo("uuid", timelineId)
                    .findFirst()

                timeline?.let { ti ->
                    //检查是否存在该音频,若存在则覆盖信息,若不存重新插入
                    val existingAudio = ti.audios.where()
                        .equalTo("uuid", audio.uuid)
                        .findFirst()
                    if (existingAudio != null)
                        it.executeTransaction {
                            it.insertOrUpdate(audio)
                        }
                    else
                        it.executeTransaction {
                            ti.audios.add(audio)
                        }
                }
                createSuccess(Unit)
            }
        }
    }

    /**
     * Unlike the picture, note and audio methods, this one does not unlink the weather from an
     * earlier owner first, so the same weather can stay linked to several timelines.
     */
    override suspend fun addWeather(timelineId: String, weather: Weather): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val timeline = it.where(Timeline::class.java)
                    .equalTo("uuid", timelineId)
                    .findFirst()

                timeline?.let { ti ->
                    //检查是否存在该天气,若存在则覆盖信息,若不存重新插入
                    val existingAudio = ti.weathers.where()
                        .equalTo("uuid", weather.uuid)
                        .findFirst()
                    if (existingAudio != null)
                        it.executeTransaction {
                            it.insertOrUpdate(weather)
                        }
                    else
                        it.executeTransaction {
                            ti.weathers.add(weather)
                        }
                }
                createSuccess(Unit)
            }
        }
    }

    /**
     * Returns timelines with valid coordinates that have already ended and overlap [startTime,
     * endTime], oldest first, clipped to that window. There is no isDelete filter, so deleted
     * timelines are included.
     */
    override suspend fun fetchTimelinesBetween(startTime: Long, endTime: Long): Result<List<Timeline>> {
        // Taken once before the query so that both time checks use the same "now".
        val nowTime = System.currentTimeMillis()
        return getResult {
            RealmProvider.useDefaultRealm {
                // Overlap trace for the window 100..200: a timeline 50..150 matches the first
                // group and 150..250 the third. A timeline 120..180 matches the second, and
                // 50..250 matches the first. One ending at 90 matches none.
                val timelines = it.where(Timeline::class.java)
                    .sort("startTime", Sort.ASCENDING)
                    //判断地址是否合法
                    .beginGroup()
                    .lessThanOrEqualTo("lat", 90.00)
                    .lessThanOrEqualTo("lon", 180.00)
                    .greaterThanOrEqualTo("lat", -90.00)
                    .greaterThanOrEqualTo("lon", -180.00)
                    .endGroup()
                    //判断该时间段不晚于当前时刻
                    .and()
                    .beginGroup()
                    .lessThanOrEqualTo("startTime", nowTime)
                    .lessThanOrEqualTo("endTime", nowTime)
                    .greaterThanOrEqualTo("intervalTime", 0)
                    .endGroup()
                    .and()
                    .beginGroup()
                    //判断当前时间区间开始时间在其中
                    .beginGroup()
                    .lessThanOrEqualTo("startTime", startTime)
                    .greaterThanOrEqualTo("endTime", startTime)
                    .endGroup()
                    //判断当前区间开始时间大于实际开始时间,结束时间小于实际结束时间
                    .or()
                    .beginGroup()
                    .greaterThanOrEqualTo("startTime", startTime)
                    .lessThanOrEqualTo("endTime", endTime)
                    .endGroup()
                    .or()
                    //判断当前时间区间截至时间在其中
                    .beginGroup()
                    .greaterThanOrEqualTo("endTime", endTime)
                    .lessThanOrEqualTo("startTime", endTime)
                    .endGroup()
                    .endGroup()
                    .findAll()

                // Clipping is applied to detached copies, so the stored rows keep their real
                // times.
                val list = mutableListOf<Timeline>()
                // Unlike most fetches here, no match gives a success with an empty list.
                if (timelines.isNotEmpty()) {
                    for (timeline in it.copyFromRealm(timelines)) {
                        // Example: with the window 100..200, a stored 50..150 is returned as
                        // 100..150 and a stored 150..250 as 150..200.
                        if (timeline.startTime < startTime)
                            timeline.startTime = startTime
                        if (timeline.endTime > endTime)
                            timeline.endTime = endTime
                        list.add(timeline)
                    }
                }
                createSuccess(list)
            }
        }
    }

    /**
     * Loads one timeline by uuid. When time is positive, it is replaced by the first entry of
     * separateTimelinesToDesc whose start falls on the same day as time. A time of 0 or less, or
     * no same-day entry, returns the whole copy; an unknown uuid returns an error carrying
     * Timeline.NULL.
     */
    override suspend fun fetchTimelineAtTime(timelineId: String, time: Long): Result<Timeline> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val realmTimeline = it.where(Timeline::class.java)
                    .equalTo("uuid", timelineId)
                    .findFirst()

                if (realmTimeline != null) {
                    var timeline = it.copyFromRealm(realmTimeline)

                    if (time > 0)
                        // Inside this lambda "it" is each Timeline entry, shadowing the Realm "it"
                        // of the outer block.
                        timeline.separateTimelinesToDesc().firstOrNull {
                            DateUtils.isSameDay(it.startTime, time)
                        }?.let {
                            timeline = it
                        }

                    createSuccess(timeline)
                } else
                    createError(Timeline.NULL)
            }
        }
    }

    /**
     * Returns a non-deleted timeline whose range contains time, both ends included. Without a
     * sort, which one comes back when several overlap is not fixed.
     */
    override suspend fun fetchTimelineAt(time: Long): Result<Timeline> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val realmTimeline = it.where(Timeline::class.java)
                    .equalTo("isDelete", 0)
                    .lessThanOrEqualTo("startTime", time)
                    .greaterThanOrEqualTo("endTime", time)
                    .findFirst()

                if (realmTimeline != null) {
                    createSuccess(it.copyFromRealm(realmTimeline))
                } else
                    createError(Timeline.NULL)
            }
        }
    }

    /**
     * Returns the non-deleted timeline with the latest start among those that have already ended.
     * A timeline whose endTime is still in the future is skipped.
     */
    override suspend fun fetchLatestTimeline(): Result<Timeline> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val realmObj = it.where(Timeline::class.java)
                    .sort("startTime", Sort.DESCENDING)
                    .lessThan("endTime", System.currentTimeMillis())
                    .equalTo("isDelete", 0)
                    .findFirst()

                if (realmObj != null)
                    createSuccess(it.copyFromRealm(realmObj))
                else
                    createError(Timeline.NULL)
            }
        }
    }

    /**
     * Calls poiInvisible on the timeline and flags it for upload inside one transaction. isDelete
     * is not touched, so the timeline still shows up in non-deleted queries. An unknown id still
     * returns success.
     */
    override suspend fun removeTimelineItem(timelineId: String): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val timelineObj = it.where(Timeline::class.java)
                    .equalTo("uuid", timelineId)
                    .findFirst()

                if (timelineObj != null) {
                    it.executeTransaction {
                        timelineObj.poiInvisible()
                        timelineObj.needUpload = 1
                    }
                }
                createSuccess(Unit)
            }
        }
    }

    /**
     * Despite its name, this marks the stored timeline as deleted and copies over only
     * deleteReason from the argument. Every other field of the argument is ignored.
     */
    override suspend fun updateTimeline(timeline: Timeline): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                realm.where(Timeline::class.java)
                    .equalTo("uuid", timeline.uuid)
                    .findFirst()?.let { target ->
                        realm.executeTransaction {
                            target.isDelete = 1
                            target.needUpload = 1
                            target.deleteReason = timeline.deleteReason
                        }
                    }
                createSuccess(Unit)
            }
        }
    }

    /**
     * Removes a timeline for good, together with every picture, note, weather and audio object in
     * its lists. Deleting only the Timeline would unlink those objects but leave them stored. The
     * lists are emptied first because target is invalid after deleteFromRealm.
     */
    override suspend fun deleteTimeline(timelineId: String): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                realm.where(Timeline::class.java)
                    .equalTo("uuid", timelineId)
                    .findFirst()?.let { target ->
                        realm.executeTransaction {
                            target.pictures.deleteAllFromRealm()
                            target.notes.deleteAllFromRealm()
                            target.weathers.deleteAllFromRealm()
                            target.audios.deleteAllFromRealm()
                            target.deleteFromRealm()
                        }
                    }
                createSuccess(Unit)
            }
        }
    }

    /**
     * Returns every non-deleted timeline, newest start first, with no count limit. An empty table
     * gives an error with an empty list.
     */
    override suspend fun fetchRecentTimelines(): Result<List<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val timelines = it.where(Timeline::class.java)
                    .equalTo("isDelete", 0)
                    .sort("startTime", Sort.DESCENDING)
                    .findAll()

                if (timelines.isNotEmpty())
                    createSuccess(it.copyFromRealm(timelines))
                else
                    createError(emptyList())
            }
        }
    }

    /**
     * Lazily creates one shared data source using double-checked locking.
     */
    companion object {
        /**
         * Volatile makes a write to instance visible to other threads before they read it in the
         * unlocked check.
         */
        @Volatile
        private var instance: TimelineLocalDataSource? = null

        fun getInstance(): TimelineLocalDataSource {

            if (instance == null) {

                synchronized(TimelineLocalDataSource::class.java) {

                    // Checked again under the lock so that two threads passing the first check do
                    // not both create an instance.
                    if (instance == null)
                        instance = TimelineLocalDataSource()
                }
            }
            return instance!!
        }
    }
}
