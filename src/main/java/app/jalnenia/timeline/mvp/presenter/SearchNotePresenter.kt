/*
 * Searches notes by keyword and groups the matching timelines into sections for the view. Each
 * call to search cancels the previous search job, queries notes on the IO dispatcher, collects
 * their distinct timeline ids and fetches those timelines with the same keywords. It then builds a
 * flat list in which a header section opens each run of timelines that isSameDay matches to that
 * header, followed by one item section per timeline. The result replaces the presenter's sections
 * list and goes to rootView with the total note count. An ON_DESTROY event that reaches this
 * observer cancels the scope and any running search.
 */
package app.jalnenia.timeline.mvp.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.base.BasePresenter
import app.jalnenia.timeline.bean.HomeSection
import app.jalnenia.timeline.bean.Timeline
import common.app.domain.repository.NoteRepository
import common.app.domain.repository.TimelineRepository
import common.app.domain.mvp.view.SearchNoteView
import common.app.domain.util.TimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.b

class SearchNotePresenter : BasePresenter<SearchNoteView>(), LifecycleObserver {

    private val scope = MainScope()

    private val sections = ArrayList<HomeSection>()

    private var searchJob: Job? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        scope.cancel()
    }

    fun search(keywords: String) {
        // Cancelling first keeps an older, slower query from overwriting the results for newer
        // keywords.
        searchJob?.cancel()
        searchJob = scope.launch {
            //查询结果
            val sections = ArrayList<HomeSection>()
            var totalResultCount = 0
            // Empty keywords skip the query, so the view gets an empty list and a count of 0.
            if (keywords.isNotEmpty()) {
                //执行查询
                withContext(Dispatchers.IO) {
                    val noteList = NoteRepository.searchNotes(keywords)
                    if (noteList.isNullOrEmpty())
                        // This returns only from withContext, so an empty note list still reaches
                        // showSearchResult as an empty result.
                        return@withContext
                    //查找
                    val timelineIds = ArrayList<String>()
                    noteList.forEach {
                        // The contains check keeps the ids distinct and in the order they were
                        // first seen.
                        if (!timelineIds.contains(it.timelineId))
                            timelineIds.add(it.timelineId)
                    }
                    val timelines = TimelineRepository.searchTimelines(timelineIds.toTypedArray(), keywords)
                    if (timelines.isNotEmpty()) {
                        sections.clear()
                        var sectionTimeLines = ArrayList<Timeline>()
                        var headerSection: HomeSection? = null
                        var headerData: b? = null
                        timelines.forEach {
                            // Timelines without notes get no section and add nothing to the total
                            // count.
                            if (it.notes.isNotEmpty()) {
                                //计算真实的显示的日期
                                when (headerData) {
                                    null -> {
                                        headerData = b(it.startTime)
                                        val section = HomeSection(true, null, headerData)
                                        sections.add(section)
                                        headerSection = section
                                        sections.add(HomeSection(false, it, null))
                                        sectionTimeLines = ArrayList()
                                        sectionTimeLines.add(it)
                                    }
                                    else -> {
                                        // Example: A and B match the current header and C does
                                        // not, giving [header1, A, B, header2, C] with
                                        // header1.timelines = [A, B].
                                        if (TimeFormatter.isSameDay(it.startTime, headerData!!.c())) {
                                            sections.add(HomeSection(false, it, null))
                                            sectionTimeLines.add(it)
                                        } else {
                                            // The previous header is closed by giving it the
                                            // timelines it collected, before a new header opens.
                                            headerSection?.timelines = sectionTimeLines
                                            //上一个section结束，建立新的
                                            headerData = b(it.startTime)
                                            val section = HomeSection(true, null, headerData)
                                            sections.add(section)
                                            headerSection = section
                                            sections.add(HomeSection(false, it, null))
                                            sectionTimeLines = ArrayList()
                                            sectionTimeLines.add(it)
                                        }
                                    }
                                }
                                totalResultCount += it.notes.size
                            }
                        }
                        // The last header never reaches the else branch, so its timelines are
                        // assigned here after the loop.
                        headerSection?.timelines = sectionTimeLines
                    }
                }
            }
            this@SearchNotePresenter.sections.clear()
            this@SearchNotePresenter.sections.addAll(sections)
            rootView?.showSearchResult(this@SearchNotePresenter.sections, totalResultCount, keywords)
        }
    }
}
