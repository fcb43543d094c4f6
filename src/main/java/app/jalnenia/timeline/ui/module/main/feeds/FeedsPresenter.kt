/*
 * Loads the timeline as a list of feeds, one calendar month per request, newest month first. Each
 * month's span is fetched from the timeline API, split and trimmed to the month, kept in
 * monthCache, and then turned into Feed items by toFeedResult. toFeedResult also starts background
 * lookups for missing places and for today's weather. loadRemote covers every month from now back
 * to selectedTimestamp, and loadLocal pages further back through nextMonthTimestamp, which
 * updateNextMonthTimestamp moves after each load. Calls that force a remote fetch drop the cached
 * month first; the others reuse it.
 */
package app.jalnenia.timeline.ui.module.main.feeds

import android.content.Context
import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.data.db.LocationHelper
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.bean.Weather
import app.jalnenia.timeline.data.model.vo.Feed
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.component.amap.AMapWrap
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util.millisToSeconds
import app.jalnenia.timeline.util2.DateUtils
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.LoginGuard
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.util.concurrent.ConcurrentHashMap

class FeedsPresenter(
    val context: Context
) : BaseRefreshAndLoadMorePresenter<FeedListView, Feed>() {

    /**
     * Only loadTodayWeather writes and reads this; it holds the last weather restored from
     * preferences or fetched from the map service.
     */
    private var weather: Weather? = null
    /**
     * Month results keyed by monthKey; both successful pages and empty pages are stored here, but
     * failures never are.
     */
    private val monthCache = ConcurrentHashMap<String, Result<PagedResponse<Timeline>>>()
    /**
     * The month that the next loadLocal call fetches; it starts at the current month.
     */
    private var nextMonthTimestamp = System.currentTimeMillis()
    /**
     * The oldest month that loadRemote includes; setSelectedTimestamp changes it.
     */
    private var selectedTimestamp = System.currentTimeMillis()

    /**
     * A missing page becomes an empty feed list with isEnd false; the POI and weather jobs are
     * launched on every conversion and finish after this result is returned.
     */
    private fun toFeedResult(response: Result<PagedResponse<Timeline>>): Result<PagedResponse<Feed>> {
        val page = response.data
        val timelines = page?.list ?: emptyList()
        val feeds = Feed.adaptTimelineToFeed(timelines)
        loadUnknownPoi(feeds)
        loadTodayWeather(feeds)
        val feedPage = ResponseFactory.createPage(feeds, isEnd = page?.isEnd ?: false)
        return Result.fromApiSuccess(feedPage)
    }

    /**
     * Feeds run from newest to oldest, so the last one is the oldest; a last feed dated the 15th
     * of some month moves paging to the 15th of the month before. An empty list, or a last feed
     * with no date, resets paging to now.
     */
    private fun updateNextMonthTimestamp(list: List<Feed>?) {
        nextMonthTimestamp = list?.lastOrNull()?.date
            ?.let { DateTime(it.millis).minusMonths(1).millis }
            ?: System.currentTimeMillis()
    }

    /**
     * Year and month are joined with no padding or separator, so month 3 gives the year digits
     * followed by "3".
     */
    private fun monthKey(date: DateTime): String = "${date.year}${date.monthOfYear}"

    /**
     * Day one of the month at 00:00:00.000, in the zone of the given DateTime.
     */
    private fun firstDayOfMonth(date: DateTime): Long =
        date.dayOfMonth().withMinimumValue().millisOfDay().withMinimumValue().millis

    /**
     * The last day of the month at 23:59:59.999, so the span covers the whole month.
     */
    private fun lastDayOfMonth(date: DateTime): Long =
        date.dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().millis

    private fun expandTimelines(list: List<Timeline>): List<Timeline> =
        list.flatMap { it.separateTimelinesToDesc() }

    private fun loadTodayWeather(list: List<Feed>) {
        launch {
            val todayFeed = list.firstOrNull()
            // Only a header feed for today shows weather, so any other first item ends the job.
            if (todayFeed == null || !todayFeed.isHeader || !todayFeed.isToday()) return@launch

            val cachedWeatherJson = FeedPreferences.INSTANCE.getTodayWeatherJson(context)
            // The cached weather is shown right away, but only if its report time falls on today;
            // the live request below may then replace it.
            if (cachedWeatherJson.length > 0) {
                weather = JsonUtils.fromJson(cachedWeatherJson, Weather::class.java)
                weather?.let {
                    if (DateUtils.isSameDay(it.reporttime, System.currentTimeMillis())) {
                        todayFeed.postHeaderDate(context, it)
                    }
                }
            }

            val latest = LocationHelper.instance.getLatestLocation()
            if (latest == null) return@launch
            // The live request is skipped unless a location was recorded today and the login check
            // passes.
            if (!DateUtils.isSameDay(System.currentTimeMillis(), latest.time)) return@launch
            if (!LoginGuard.check(context)) return@launch

            AMapWrap.getWeather(latest.lat, latest.lon, "") {
                if (!it.isSuccess) return@getWeather
                weather = it.data!!
                todayFeed.postHeaderDate(context, weather!!)
                // The fetched weather is saved as JSON so that the next load can show it before
                // the request returns.
                FeedPreferences.INSTANCE.setTodayWeatherJson(context, JsonUtils.toJson(weather))
            }
        }
    }

    private fun loadUnknownPoi(feeds: List<Feed>) {
        launch {
            val needsUpdate = mutableListOf<Feed>()
            val queryParams = mutableListOf<String>()

            feeds.filter { !it.isHeader }
                .forEach {
                    val data = it.data ?: return@forEach
                    // Feeds that already have a POI, or that have a zero latitude or longitude,
                    // are left out of the query.
                    if (data.hasPoi() || data.lat == 0.0 || data.lon == 0.0) return@forEach
                    queryParams.add(data.poiGeoString)
                    needsUpdate.add(it)
                }

            if (queryParams.isEmpty()) return@launch
            if (!LoginGuard.check(context)) return@launch

            // All missing places go in one request, sent as a JSON array of geo strings; the
            // answer maps each geo string to its POI.
            val result = ServiceLocator.poiApi().fetchPoiDetail(JsonUtils.toJson(queryParams))
            if (!result.isSuccess) return@launch

            val poiMap = result.data!!
            needsUpdate.forEach {
                val data = it.data ?: return@forEach
                val poi = poiMap[data.poiGeoString]
                    ?: return@forEach
                // Each match is saved to the server under the entry's sameId and also pushed to
                // the feed on screen; geo strings with no match are skipped.
                ServiceLocator.timelineApi().addPoi(data.sameId, poi)
                it.postPoi(context, poi)
            }
        }
    }

    /** 获取一个月的时间轴（带缓存） */
    private suspend fun fetchAMonthTimelines(
        timestamp: Long,
        forceRemote: Boolean = false
    ): Result<PagedResponse<Timeline>> {
        val date = DateTime(timestamp)
        val timelineStartTime = firstDayOfMonth(date)
        val timelineEndTime = lastDayOfMonth(date)
        val key = monthKey(date)
        if (forceRemote) {
            monthCache.remove(key)
        }
        if (monthCache.containsKey(key)) {
            return monthCache[key]!!
        }
        // On a cache miss, or after forceRemote has cleared the key, the month is loaded from the
        // server for its full span.
        val response = ServiceLocator.timelineApi().fetchTimelineSpan(timelineStartTime, timelineEndTime)
        // An empty response is still cached, as an empty page. A failure is returned as it is and
        // not cached.
        if (Result.isEmptyData(response)) {
            val empty = if (Result.isFailure(response)) {
                return response
            } else {
                Result.fromApiSuccess(ResponseFactory.createPage(emptyList<Timeline>(), isEnd = response.data!!.isEnd))
            }
            monthCache[key] = empty
            return empty
        }
        // Each timeline is replaced by the list its separateTimelinesToDesc returns, and only the
        // pieces that lie wholly inside the month are kept. The bounds are compared in whole
        // seconds, so a difference within the same second does not exclude a piece.
        val page = response.data!!
        val expandedTimelines = expandTimelines(page.list)
            .filter {
                millisToSeconds(it.startTime) >= millisToSeconds(timelineStartTime)
                        && millisToSeconds(it.endTime) <= millisToSeconds(timelineEndTime)
            }
        val result = Result.fromApiSuccess(ResponseFactory.createPage(expandedTimelines, isEnd = page.isEnd))
        monthCache[key] = result
        return result
    }

    /**
     * Walks backward one month at a time from the endTs month and stops on reaching the month
     * before startTs. So a start in March and an end in May fetch May, then April, then March, and
     * the feeds keep that newest-first order.
     */
    private suspend fun fetchMultipleMonthFeeds(startTs: Long, endTs: Long, forceRemote: Boolean): List<Feed> {
        val list = mutableListOf<Feed>()
        var endTimestamp = endTs
        val selected = DateTime(startTs).minusMonths(1)
        while (true) {
            val current = DateTime(endTimestamp)
            if (current.year == selected.year &&
                current.monthOfYear == selected.monthOfYear
            ) {
                break
            }
            val feedsOfAMonth = fetchAMonthTimelines(current.millis, forceRemote)
            val feedsPage = toFeedResult(feedsOfAMonth)
            list.addAll(feedsPage.data?.list ?: emptyList())
            endTimestamp = current.minusMonths(1).millis
        }
        return list
    }

    /** 删除一个或多个时间轴。*/
    fun deleteTimeline(
        reasonId: String,
        selectedMap: Map<Long, String>,
        delScene: String, func: () -> Unit
    ) {
        // Timelines are fetched and deleted one after another; a failed fetch is skipped without
        // any notice, and func still runs once at the end.
        launch {
            selectedMap.forEach { (key, value) ->
                val response = ServiceLocator.timelineApi().fetchTimelineAtTime(value, key)
                if (response.isSuccess) {
                    val timeline = response.data!!
                    // The reason is set on the timeline before CommonAddressDeleter.delete
                    // receives it, and the same reason is also logged in the event.
                    timeline.deleteReason = reasonId
                    CommonAddressDeleter.delete(timeline)
                    EventTracker.INSTANCE.logEvent(
                        context, "delTimeline", EventParams.of("inclPoi", timeline.hasPoi())
                            .put("createFrom", timeline.createFromName)
                            .put("inclPic", isCollectionNotEmpty(timeline.pictures))
                            .put("inclNote", timeline.getNotes().isNotEmpty())
                            .put("inclLabel", timeline.hasLabel())
                            .put("inclAudio", timeline.hasAudio())
                            .put("delReason", reasonId)
                            .put("delScene", delScene)
                    )
                }
            }
            func.invoke()
        }
    }

    override suspend fun loadRemote(first: String?, second: String?): Result<PagedResponse<Feed>> {
        // Refresh forces a remote load for every month from now back to the selected month. isEnd
        // is always false, so paging past the selected month can follow.
        val list = fetchMultipleMonthFeeds(selectedTimestamp, System.currentTimeMillis(), true)
        updateNextMonthTimestamp(list)
        val feedPage = ResponseFactory.createPage(list, isEnd = false)
        return Result.fromApiSuccess(feedPage)
    }

    override suspend fun loadLocal(first: String?, second: String?): Result<PagedResponse<Feed>>? {
        // Each page forces a fresh fetch of its month, so a month already in the cache is loaded
        // again from the server.
        val feedsOfAMonth = fetchAMonthTimelines(nextMonthTimestamp, true)
        if (!Result.isEmptyData(feedsOfAMonth)) {
            val feedsPage = toFeedResult(feedsOfAMonth)
            updateNextMonthTimestamp(feedsPage.data?.list ?: emptyList())
            return feedsPage
        }
        if (Result.isFailure(feedsOfAMonth)) {
            @Suppress("UNCHECKED_CAST")
            return feedsOfAMonth as Result<PagedResponse<Feed>>
        }
        val page = feedsOfAMonth.data
        // An empty month that the server marks as the end stops paging with an empty final page.
        if (page != null && page.isEnd) {
            return Result.fromApiSuccess(ResponseFactory.createPage(emptyList(), isEnd = page.isEnd))
        }
        // An empty month that is not the end is skipped: paging moves one month back and tries
        // again, with one recursive call for each empty month in a row.
        nextMonthTimestamp = DateTime(nextMonthTimestamp).minusMonths(1).millis
        return loadLocal(first, second)
    }

    /** 加载 [startTs] 所在月到 [endTs] 所在月的动态 */
    fun loadSelectedMonthToCurrentFeeds(startTs: Long, endTs: Long, isPerformance: Boolean, isScrollToTop: Boolean) {
        launch {
            startRequest()
            val feedList = fetchMultipleMonthFeeds(startTs, endTs, false)
            // An empty result for a range inside a single day ends the request and leaves the view
            // unchanged.
            if (feedList.isEmpty() && DateUtils.isSameDay(startTs, endTs)) {
                finishRequest()
                return@launch
            }
            updateNextMonthTimestamp(feedList)
            finishRequest()
            view?.showFeedsForDate(startTs, feedList, isPerformance, isScrollToTop)
        }
    }

    fun preloadShowMonthFeeds(timestamp: Long) {
        launch {
            startRequest()
            // A single month, served from the cache when possible; the feeds are shown before
            // finishRequest is called.
            val feedsOfAMonth = toFeedResult(fetchAMonthTimelines(timestamp))
            view?.showFeeds(feedsOfAMonth.data?.list ?: emptyList())
            finishRequest()
        }
    }

    fun setSelectedTimestamp(timestamp: Long) {
        // loadRemote reads this as the oldest month to include.
        selectedTimestamp = timestamp
        refresh()
    }

    override suspend fun doInitializeAsync(first: String?, second: String?): Result<PagedResponse<Feed>> {
        // Initialization uses the same backward paging as load-more.
        loadLocal(first, second)?.let {
            return it
        }
        // This step does not force a remote fetch, so a month already in the cache is reused.
        val feedsOfAMonth = fetchAMonthTimelines(nextMonthTimestamp)
        val feedsPage = toFeedResult(feedsOfAMonth)
        updateNextMonthTimestamp(feedsPage.data?.list ?: emptyList())
        return feedsPage
    }
}
