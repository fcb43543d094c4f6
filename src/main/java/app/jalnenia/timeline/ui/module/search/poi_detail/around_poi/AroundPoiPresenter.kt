/*
 * Builds the list of pois around a given poi. The first load fetches that poi's timeline, derives
 * a search range from its location, fetches every timeline in that range and merges them into one
 * sorted SearchPoi per poi id, leaving out the poi itself. setPoiId must come before
 * refreshIfPoiSelected, which starts that load.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail.around_poi

import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.util2.LatlonUtils
import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.data.bean.LatlonPoint
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.model.vo.SearchPoi
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.network2.ServiceLocator

class AroundPoiPresenter : BaseRefreshAndLoadMorePresenter<ListLoadCallback<SearchPoi>, SearchPoi>() {

    /**
     * Stays empty until setPoiId is called; it is both the lookup key and the id that is dropped
     * from its own results.
     */
    private var currentPoiId: String = ""

    override suspend fun loadRemote(
        cursorId: String?,
        cursorTime: String?
    ): Result<PagedResponse<SearchPoi>> {
        return Result.fromApiSuccess(ResponseFactory.createPage(emptyList()))
    }

    override suspend fun doInitializeAsync(
        cursorId: String?,
        cursorTime: String?
    ): Result<PagedResponse<SearchPoi>> {
        val resp = ServiceLocator.timelineQueryApi.fetchTimeline(currentPoiId)
        if (Result.isFailure(resp)) {
            return Result.fromThrowable(IllegalStateException("Not found timeline with poi id"))
        }
        val queryData = resp.data!!

        // A common address's coordinates take priority over the timeline's own lat and lon.
        val queryLat = queryData.commonAddress?.lat ?: queryData.lat
        val queryLon = queryData.commonAddress?.lon ?: queryData.lon

        // AppConfig.distanceFilter is passed with the point into LatlonUtils.getRange, which turns
        // it into the query range.
        val queryPoint = LatlonPoint(queryLat, queryLon, AppConfig.distanceFilter)
        val queryRange = LatlonUtils.getRange(queryPoint)

        val rangeResp = ServiceLocator.timelineQueryApi.fetchTimelinesInRange(queryRange)
        if (Result.isFailure(rangeResp)) {
            return Result.fromThrowable(IllegalStateException("Fetch around poi timelines with poi id failure"))
        }

        val rangeData = rangeResp.data!!

        val pois = buildSearchPoiList(rangeData.list)

        // The page holds the merged, sorted pois, which can be fewer than the timelines fetched;
        // the cursor values are passed through from the range response.
        return Result.fromApiSuccess(
            ResponseFactory.createPage(
                SearchPoi.sort(pois),
                rangeData.lastId,
                rangeData.lastTime,
                rangeData.isEnd
            )
        )
    }

    fun setPoiId(poiId: String) {
        currentPoiId = poiId
    }

    /**
     * Reloads the list once a poi id has been set.
     */
    fun refreshIfPoiSelected() {
        if (currentPoiId.isEmpty()) {
            return
        }
        initialize()
    }

    private fun buildSearchPoiList(timelines: List<Timeline>): List<SearchPoi> {
        // Keyed by commonAddress uuid, else poiId, so entries for the same place merge;
        // LinkedHashMap keeps first-seen order and the first entry's title, address, picture and
        // coordinates.
        val searchPois = LinkedHashMap<String, SearchPoi>()
        timelines.forEach { timeline ->
            val isCommonAddress = timeline.commonAddress != null
            val poiId = timeline.commonAddress?.uuid ?: timeline.poiId
            val title = timeline.commonAddress?.name ?: timeline.poiName
            val subTitle = timeline.commonAddress?.address ?: timeline.poiAddress
            val picture = timeline.pictures?.firstOrNull()
            val lat = timeline.poiLatLng.lat
            val lon = timeline.poiLatLng.lon
            if (currentPoiId == poiId) { // exclude self
                return@forEach
            }
            // Each timeline adds as many visits as separateTimelinesToDesc yields; e.g. timelines
            // A(2), B(1), A(3) give A with count 5 and B with 1, in that order.
            val count = timeline.separateTimelinesToDesc().size
            var searchPoi = searchPois[poiId]
            if (searchPoi == null) {
                searchPoi =
                    SearchPoi(isCommonAddress, title, subTitle, poiId, count, picture, lat, lon)
                searchPois[poiId] = searchPoi
            } else {
                // already present, accumulate the count
                searchPoi.count += count
            }
        }
        return searchPois.values.toList()
    }
}
