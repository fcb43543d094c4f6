/*
 * Loads place results for a search keyword. It fetches matching timelines, splits each returned
 * item into separate timelines, merges the ones that share a place and sorts the result against
 * the keyword. The fragment drives this by calling setKeyword, which restarts initialization,
 * while loadRemote always returns an empty page.
 */
package app.jalnenia.timeline.ui.module.search.result.poi

import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.model.vo.SearchPoi
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.network2.ServiceLocator

class SearchPoiPresenter : BaseRefreshAndLoadMorePresenter<ListLoadCallback<SearchPoi>, SearchPoi>(), SearchPoiView {

    /**
     * This must be set through setKeyword before any load runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keyword: String

    override fun setKeyword(keyword: String) {
        this.keyword = keyword
        initialize()
    }

    override suspend fun doInitializeAsync(token: String?, time: String?): Result<PagedResponse<SearchPoi>> {
        // A null token is sent as an empty string.
        val pageRequest = ServiceLocator.timelineQueryApi().fetchTimelinesByDate(keyword, token.orEmpty())
        // On failure, the API's own error is replaced by a generic IllegalStateException.
        if (Result.isFailure(pageRequest)) {
            return Result.fromThrowable(IllegalStateException("Search poi failure"))
        }
        val pageResponse = pageRequest.data!!
        val list = pageResponse.list
        val timelineList = ArrayList<Timeline>()
        list.forEach {
            @Suppress("DEPRECATION")
            val separateList = it.separateTimelinesToDesc()
            timelineList.addAll(separateList)
        }
        val localList = buildSearchPois(timelineList).run {
            SearchPoi.sort(this, keyword)
        }
        // The paging fields pass through unchanged, while the list is replaced by merged places
        // sorted by keyword.
        return Result.fromApiSuccess(
            ResponseFactory.createPage(
                localList,
                pageResponse.lastId,
                pageResponse.lastTime,
                pageResponse.isEnd
            )
        )
    }

    // Merges timelines of the same place into one entry, counting them and keeping the first picture found.
    private fun buildSearchPois(list: List<Timeline>): List<SearchPoi> {
        val poiMap = LinkedHashMap<String, SearchPoi>()
        list.forEach { timeline ->
            val hasCommonAddress = timeline.commonAddress != null
            // The grouping key prefers the common address uuid over the timeline's poiId, and name
            // and address follow the same preference. For example, timelines keyed A, A and B give
            // two entries, A with count 2 and B with count 1, in the order first seen.
            val poiId = timeline.commonAddress?.uuid ?: timeline.poiId
            val name = timeline.commonAddress?.name ?: timeline.poiName
            val address = timeline.commonAddress?.address ?: timeline.poiAddress
            // A null or empty picture list yields null.
            val picture = timeline.pictures?.takeIf { it.isNotEmpty() }?.first()

            val paramPoi = timeline.poiLatLng
            val searchPoi: SearchPoi = if (!poiMap.containsKey(poiId)) {
                SearchPoi(
                    hasCommonAddress,
                    name,
                    address,
                    poiId,
                    count = 1,
                    picture = picture,
                    lat = paramPoi.lat,
                    lon = paramPoi.lon
                )
            } else {
                poiMap[poiId]!!.apply {
                    // A repeated place only raises the count and fills a missing picture. Its
                    // name, address and coordinates stay those of the first timeline.
                    count++
                    if (this.picture == null) {
                        this.picture = picture
                    }
                }
            }
            poiMap[poiId] = searchPoi
        }
        return poiMap.values.toList()
    }

    override suspend fun loadRemote(token: String?, time: String?): Result<PagedResponse<SearchPoi>> {
        return Result.fromApiSuccess(ResponseFactory.createPage(emptyList()))
    }

}
