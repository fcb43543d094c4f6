/*
 * Loads search results for the SearchFeedsFragment. loadFeeds stores the type and query and then
 * calls initialize, which leads to doInitializeAsync. There, the type picks a timeline query API,
 * each fetched timeline is split with separateTimelinesToDesc, and the parts are filtered by what
 * that type requires. The kept parts are turned into feeds and returned as one page. clear repeats
 * the last stored request, so state set by loadFeeds is also what the fragment's resume reload
 * uses.
 */
package app.jalnenia.timeline.ui.module.search.result.feeds

import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.model.vo.Feed

class SearchFeedsPresenter : BaseRefreshAndLoadMorePresenter<ListLoadCallback<Feed>, Feed>(), SearchFeedsView {

    private var searchType: FeedIncludeType = FeedIncludeType.NONE
    private var params: String = ""

    /**
     * page and pageSize are ignored, so every call fetches and returns the full result.
     */
    override suspend fun doInitializeAsync(page: String?, pageSize: String?): Result<PagedResponse<Feed>> {

        val timelineList = when (searchType) {
            FeedIncludeType.INCLUDE_NOTE -> ServiceLocator.timelineQueryApi().fetchAllTimelines().data
            FeedIncludeType.INCLUDE_PIC -> ServiceLocator.timelineQueryApi().fetchTimelineSummary().data
            FeedIncludeType.INCLUDE_LABEL -> ServiceLocator.timelineQueryApi().fetchTimelineList().data
            FeedIncludeType.INCLUDE_AUDIO -> ServiceLocator.timelineQueryApi().fetchTimelines().data
            FeedIncludeType.LABEL_LIST -> {
                // A LABEL_LIST search without text yields an empty page instead of calling the
                // API. loadFeeds already blocks that case, so this guards against a stale call.
                if (params.isNotEmpty()) {
                    ServiceLocator.timelineQueryApi().fetchTimelinesPaged(params, false).data
                } else {
                    PagedResponse(emptyList(), "", "", 1, 0, 0, 0, 0)
                }
            }
            else -> PagedResponse(emptyList(), "", "", 1, 0, 0, 0, 0)
        }

        // A null response body or list gives an empty feed list rather than an error.
        val timelines = timelineList?.list
        val feeds: List<Feed> = if (timelines != null) {
            Feed.adaptTimelineToFeed(ArrayList<Timeline>().apply {
                timelines.forEach { timeline ->
                    timeline.separateTimelinesToDesc().forEach {
                        when (searchType) {
                            FeedIncludeType.INCLUDE_NOTE -> if (it.notes.size > 0) add(it)
                            FeedIncludeType.INCLUDE_PIC -> if (it.pictures.size > 0) add(it)
                            FeedIncludeType.INCLUDE_LABEL -> if (it.hasLabel()) add(it)
                            FeedIncludeType.INCLUDE_AUDIO -> if (it.hasAudio()) add(it)
                            FeedIncludeType.LABEL_LIST -> if (it.hasLabel()) add(it)
                            else -> add(it)
                        }
                    }
                }
            })
        } else {
            ArrayList<Feed>()
        }

        // The filtered timelines become feeds, which may include header rows; the fragment counts
        // only the non-header ones.
        return Result.fromApiSuccess(ResponseFactory.createPage(feeds, "", "", true))
    }

    override fun loadFeeds(searchType: FeedIncludeType, params: String) {

        if (searchType == FeedIncludeType.NONE) return

        // These guards return before anything is stored, so a rejected call leaves the previous
        // type and query in place for clear.
        if (searchType == FeedIncludeType.LABEL_LIST && params.isEmpty()) return

        this@SearchFeedsPresenter.searchType = searchType
        this@SearchFeedsPresenter.params = params

        initialize()
    }

    override fun clear() {
        // This repeats the last accepted request, or does nothing if none has been accepted yet.
        loadFeeds(searchType, params)
    }
    
}
