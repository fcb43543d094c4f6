/*
 * Loads one place's records in a single request and turns them into header-plus-record rows for
 * the list. fetchTimelineById is called with the id stored by setPoiId. An empty result becomes an
 * empty page only when the server marks the end; otherwise it becomes an error. Each timeline is
 * split into parts with separateTimelinesToDesc and grouped into feeds with adaptTimelineToFeed.
 * Each header is then followed by that day's timelines, sorted by start time.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail.record_in_poi

import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.model.vo.Feed
import java.util.Comparator
import org.joda.time.DateTime

class RecordInPoiPresenter : BaseRefreshAndLoadMorePresenter<ListLoadCallback<Feed>, Feed>() {

    /**
     * Empty until setPoiId is called; while empty, no load runs.
     */
    private var poiId = ""

    fun setPoiId(poiId: String) {
        this.poiId = poiId
    }

    fun refreshIfPoiSet() {
        if (poiId.isEmpty()) return
        initialize()
    }


    /**
     * accessToken and lastQueryTimelineId are ignored, because the full list comes from one call
     * keyed only by poiId.
     */
    override suspend fun doInitializeAsync(accessToken: String?, lastQueryTimelineId: String?): Result<PagedResponse<Feed>> {
        val result = ServiceLocator.timelineQueryApi.fetchTimelineById(
            poiId
        )
        return if (Result.isEmptyData(result)) {
            val timelinePages = result.data
            if (timelinePages != null && timelinePages.isEnd) {
                Result.fromApiSuccess(
                    ResponseFactory.createPage(
                        data = emptyList(),
                        lastId = timelinePages.lastId,
                        lastTime = timelinePages.lastTime,
                        isEnd = timelinePages.isEnd
                    )
                )
            } else {
                Result.fromThrowable(IllegalStateException("Fetch origin timeline data failure."))
            }
        } else {
            // Non-empty branch, which asserts that data is present.
            val timelineList = result.data!!.list
            val newTimelineList = mutableListOf<Timeline>()
            timelineList.forEach { timeline ->
                newTimelineList.addAll(timeline.separateTimelinesToDesc())
            }
            val newFeeds = Feed.adaptTimelineToFeed(newTimelineList)
            val finalFeeds = mutableListOf<Feed>()
            // Only header feeds are copied; record rows are rebuilt from each header's
            // sameDayTimelines, so any non-header feeds from adaptTimelineToFeed are dropped.
            newFeeds.forEach { feed ->
                if (feed.isHeader) {
                    finalFeeds.add(feed)
                    if (feed.sameDayTimelines?.isNotEmpty() == true) {
                        // Ascending by start time; for example, start times 30, 10 and 20 give
                        // rows in the order 10, 20, 30, and each row carries the whole sorted day
                        // list.
                        val sortedSameDayTimeline = feed.sameDayTimelines.toSortedSet(TimelineStartTimeComparator)
                        sortedSameDayTimeline.forEach {
                            finalFeeds.add(Feed(
                                isHeader = false,
                                date = DateTime(it.startTime),
                                data = it,
                                sameDayTimelines = sortedSameDayTimeline.toList()
                            ))
                        }
                    }
                }
            }
            Result.fromApiSuccess(
                ResponseFactory.createPage(finalFeeds)
            )
        }
    }

    /**
     * Load-more always yields an empty page, in line with the fragment turning load-more off.
     */
    override suspend fun loadRemote(accessToken: String?, lastQueryTimelineId: String?): Result<PagedResponse<Feed>> {
        return Result.fromApiSuccess(ResponseFactory.createPage<Feed>(emptyList()))
    }

    // Never returns 0, so timelines with the same start time are all kept in the sorted set
    object TimelineStartTimeComparator : Comparator<Timeline> {
        override fun compare(left: Timeline, right: Timeline): Int {
            return if (left.startTime > right.startTime) 1 else -1
        }
    }
}
