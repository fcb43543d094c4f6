package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.LatlonRange
import app.jalnenia.timeline.data.bean.Timeline

/**
 * Read-only queries. Every method resolves to a PagedResponse except fetchTimeline, which resolves
 * to one Timeline.
 */
interface TimelineQueryApi {

    suspend fun fetchTimelinesInRange(range: LatlonRange): Result<PagedResponse<Timeline>>

    suspend fun fetchTimelines(): Result<PagedResponse<Timeline>>

    suspend fun fetchTimelineSummary(): Result<PagedResponse<Timeline>>

    /**
     * Takes a single String yet still resolves to a page.
     */
    suspend fun fetchTimelineById(dateText: String): Result<PagedResponse<Timeline>>

    suspend fun fetchTimelineList(): Result<PagedResponse<Timeline>>

    suspend fun fetchTimeline(timelineId: String): Result<out Timeline>

    /**
     * The second argument is a boolean, not a second date string as in fetchTimelinesByDate.
     */
    suspend fun fetchTimelinesPaged(startDate: String, endDate: Boolean): Result<PagedResponse<Timeline>>

    suspend fun fetchAllTimelines(): Result<PagedResponse<Timeline>>

    suspend fun fetchTimelinesByDate(startDate: String, endDate: String): Result<PagedResponse<Timeline>>
}
