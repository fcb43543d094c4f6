/*
 * Loads note search results in one pass and arranges them into day sections for
 * SearchNoteFragment. setKeyword stores the query and, when it is non-empty, triggers initialize,
 * which ends up in doInitializeAsync. That method fetches timelines for the keyword, splits them
 * into separate timelines, and keeps those whose notes contain the keyword. It then hands them to
 * buildNotes, which emits a header for each day followed by that day's notes in ascending start
 * time. The keyword field is the only state, and clear simply replays it.
 */
package app.jalnenia.timeline.ui.module.search.result.note

import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.model.vo.SearchNote
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util2.DateUtils
import org.joda.time.DateTime

class SearchNotePresenter : BaseRefreshAndLoadMorePresenter<ListLoadCallback<SearchNote>, SearchNote>(), SearchNoteView {

    /**
     * Orders by ascending start time and never returns 0, so toSortedSet keeps timelines that
     * share a start time instead of collapsing them into one; the order among such ties is not
     * fixed.
     */
    object TimelineStartTimeComparator: Comparator<Timeline> {
        override fun compare(o1: Timeline, o2: Timeline): Int {
            return if (o1.startTime > o2.startTime) 1 else -1
        }
    }

    private var keyword: String? = null

    /**
     * The load-more path returns an empty page, and every row comes from doInitializeAsync.
     */
    override suspend fun loadRemote(cursor: String?, token: String?): Result<PagedResponse<SearchNote>> = Result.fromApiSuccess(ResponseFactory.createPage(emptyList<SearchNote>()))

    override suspend fun doInitializeAsync(cursor: String?, token: String?): Result<PagedResponse<SearchNote>> {
        // 获取所有timeline数据
        val response = ServiceLocator.timelineQueryApi.fetchTimelinesPaged(keyword!!, true)
        // Any failed fetch becomes the same IllegalStateException, so the original error is not
        // passed on.
        if (Result.isFailure(response)) {
            return Result.fromThrowable(IllegalStateException("Search note failure"))
        }
        val responseData = response.data!!
        val originData = mutableListOf<Timeline>()
        // Each fetched timeline may expand into several through separateTimelinesToDesc, and all
        // of them are gathered before filtering.
        for (timeline in responseData.list) {
            originData.addAll(timeline.separateTimelinesToDesc())
        }

        // 发起过滤
        val targetData = originData.filter {
            // Substring match on the notes, ignoring case as the query does. The cursor fields below
            // still come from the unfiltered response.
            it.getNotes().contains(keyword ?: "", true)
        }.toMutableList()

        // 构造数据
        val resultNotes = buildNotes(targetData)
        return Result.fromApiSuccess(ResponseFactory.createPage(resultNotes, responseData.lastId, responseData.lastTime, responseData.isEnd))
    }

    /**
     * The first pass opens a header whenever a timeline falls on a different day from the one
     * before it, and that header shares one list with the day's rows. Only consecutive same-day
     * timelines merge, so a day that shows up again later gets a second header.
     */
    private fun buildNotes(timelines: MutableList<Timeline>): MutableList<SearchNote> {
        val buildResult = mutableListOf<SearchNote>()
        var lastTimelineDay: DateTime? = null
        var lastTimelines = mutableListOf<Timeline>()
        for (timeline in timelines) {
            if (lastTimelineDay == null || !DateUtils.isSameDay(timeline.startTime, lastTimelineDay.millis)) {
                // 不是同一天，更新天
                lastTimelineDay = DateTime(timeline.startTime)
                // 重置时间线列表
                lastTimelines = mutableListOf()
                // 构造一个SearchNote，设置成标题model
                lastTimelines.add(timeline)
                buildResult.add(SearchNote(true, lastTimelineDay, sameDayTimelines = lastTimelines))
                // 构造一个SearchNote
                val searchNote = SearchNote(false, lastTimelineDay, timeline, lastTimelines)
                buildResult.add(searchNote)
            } else {
                // 同一天
                lastTimelines.add(timeline)
                val searchNote =
                    SearchNote(false, DateTime(timeline.startTime), timeline, lastTimelines)
                buildResult.add(searchNote)
            }
        }

        // 此时要按天分组，再排序
        val newList = mutableListOf<SearchNote>()
        // The second pass keeps only the headers and rebuilds each day's rows from the header's
        // list sorted ascending, dropping the rows built above. For the input A 10:00, A 09:00, B
        // 08:00, the result is header A, 09:00, 10:00, header B, 08:00.
        for (searchNote in buildResult) {
            if (searchNote.isHeader) {
                newList.add(searchNote)
                if (searchNote.sameDayTimelines.isNullOrEmpty()) continue
                searchNote.sameDayTimelines!!.toSortedSet(TimelineStartTimeComparator).let {
                    for (timeline in it) {
                        // Each row gets its own copy of the sorted day list.
                        newList.add(SearchNote(false, DateTime(timeline.startTime), timeline, it.toMutableList()))
                    }
                }
            }
        }
        return newList
    }

    /**
     * A null or empty keyword is stored but starts no load, so the earlier results stay visible.
     */
    override fun setKeyword(keyword: String?) {
        this.keyword = keyword
        if (isNotEmpty(keyword)) {
            initialize()
        }
    }

    /**
     * Replays the current keyword, so this reloads the list instead of emptying it.
     */
    override fun clear() {
        setKeyword(keyword)
    }
}
