package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.bean.Weather

/**
 * Reads and writes of stored timelines; every method suspends and resolves to a Result.
 */
interface TimelineApi {

    suspend fun deleteTimeline(timelineId: String): Result<Unit>

    suspend fun fetchAllTimelines(): Result<out List<Timeline>>

    suspend fun fetchLatestTimeline(): Result<out Timeline>

    /**
     * addNote, addPicture and addAudio attach to an item id, while addPoi and addWeather attach to
     * a timeline id.
     */
    suspend fun addNote(itemId: String, note: Note): Result<Unit>

    suspend fun updateTimelineTimes(timelineId: String, startTime: Long, endTime: Long): Result<Unit>

    suspend fun addPoi(timelineId: String, poi: Poi): Result<Unit>

    suspend fun removeTimelineItem(timeline: String): Result<Unit>

    /**
     * Takes two long bounds and resolves to a plain list.
     */
    suspend fun fetchTimelinesBetween(year: Long, start: Long): Result<out List<Timeline>>

    /**
     * The state is a plain int code; this interface places no limit on its range.
     */
    suspend fun setTimelineState(timelineId: String, stateCode: Int): Result<Unit>

    suspend fun fetchRecentTimelines(): Result<out List<Timeline>>

    suspend fun addPicture(itemId: String, picture: Picture): Result<Unit>

    /**
     * Takes the same kind of long span as fetchTimelinesBetween, but resolves to a PagedResponse
     * instead of a list.
     */
    suspend fun fetchTimelineSpan(startTime: Long, endTime: Long): Result<PagedResponse<Timeline>>

    suspend fun addWeather(timelineId: String, weather: Weather): Result<Unit>

    /**
     * Takes a String and a long, where fetchTimelineAt takes only the long.
     */
    suspend fun fetchTimelineAtTime(date: String, start: Long): Result<out Timeline>

    suspend fun fetchTimelineAt(start: Long): Result<out Timeline>

    suspend fun updateTimeline(timeline: Timeline): Result<Unit>

    suspend fun addAudio(itemId: String, audio: Audio): Result<Unit>

    suspend fun fetchTimelinesByIds(timelineIds: Array<String>): Result<out List<Timeline>>

    suspend fun saveTimeline(timeline: Timeline): Result<Unit>

    /**
     * Selects by a single long lastSyncTime and resolves to a list.
     */
    suspend fun fetchTimelinesSince(lastSyncTime: Long): Result<out List<Timeline>>
}
