/*
 * Shows note search results as a day-sectioned list, with SearchNotePresenter loading the rows and
 * SearchNoteAdapter rendering them through the BaseListFragment hooks. A keyword arriving through
 * onQueryChanged goes to both the presenter, which reloads, and the adapter. When loading
 * finishes, the number of non-header rows is reported to the parent fragment. Tapping a note row
 * opens the note editor, tapping the date title jumps to that day in the main screen, and tapping
 * a picture opens the photo preview across every row that carries pictures. Each resume asks the
 * presenter to run the current query again.
 */
package app.jalnenia.timeline.ui.module.search.result.note

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.data.model.vo.SearchNote
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.ui.base.BaseListFragment
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineActivity
import app.jalnenia.timeline.ui.module.main.timeline.preview.TimelinePreviewPhotoActivity
import app.jalnenia.timeline.ui.module.search.SearchTabCountListener
import app.jalnenia.timeline.ui.module.search.SearchQueryListener
import app.jalnenia.timeline.ui.module.search.SearchTabType
import app.jalnenia.timeline.ui.widget.EmptyStateView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.SectionEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_search_page.*

class SearchNoteFragment: BaseListFragment<SearchNote>(), SearchQueryListener, OnItemClickListener, OnItemChildClickListener {

    companion object {
        fun newInstance(): Fragment = SearchNoteFragment()
    }

    override fun getListAdapter(): BaseRecyclerViewAdapter<SearchNote> = SearchNoteAdapter()

    override fun getListLoader(): ListLoader<ListLoadCallback<SearchNote>, SearchNote> = SearchNotePresenter()

    override fun getEmptyView(): View? {
        val emptyView = EmptyStateView(requireContext())
        emptyView.setIconResource(R.drawable.img_time_record_empty_state)
        emptyView.setTipsText(R.string.empty_search_note)
        return emptyView
    }

    override fun getRecyclerView(): RecyclerView = rvList

    override fun getLayoutId(): Int = R.layout.fragment_search_page

    // Paging stays off because the presenter returns every match from a single initialize call,
    // and its load-more path yields only an empty page.
    override fun isLoadMoreEnabled(): Boolean = false

    override fun initView() {
        getNoteAdapter().setOnItemClickListener(this)
        getNoteAdapter().setOnItemChildClickListener(this)
    }

    override fun initListeners() {
    }

    // The presenter reloads only when the keyword is non-empty, so clearing the box leaves the
    // previous rows in place while the adapter still receives the new keyword.
    override fun onQueryChanged(keyword: String) {
        loader.setKeyword(keyword)
        getNoteAdapter().setKeyword(keyword)
    }

    // Headers are filtered out before counting, so the tab shows matched notes only: two days
    // holding three notes in all report 3, not 5. The count is sent even when throwable is set,
    // using whatever data arrived.
    override fun onInitializeDone(data: List<SearchNote>, throwable: Throwable?) {
        super.onInitializeDone(data, throwable)
        // 回调搜索栏，表示搜索完毕
        (parentFragment as? SearchTabCountListener)?.onTabCountChanged(SearchTabType.RECORD, data.filter { !it.isHeader }.size)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Header rows are ignored here, and this check is what the !! below relies on, since only
        // note rows carry a timeline.
        if (adapter.getItemViewType(position) != SectionEntity.HEADER_TYPE) {
            // 点击时光记录
            val timeline = getNoteAdapter().data[position].data!!
            EditTimelineActivity.Launcher.start(requireActivity(), timeline.uuid, timeline.startTime)
            postStickyEvent("searchLocalClick", EventParams().put("scene", "首页顶部搜索").put("resultType", "笔记"))
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A position outside the current data ends the handler without doing anything.
        val searchNote = getNoteAdapter().data.getOrNull(position) ?: return
        when(view.id) {
            R.id.tv_timeline_date -> {
                // 时间标题点击
                MainActivity.startWithTimestamp(requireContext(), searchNote.date.millis)
            }
            R.id.timeline_item_note_picture -> {
                // 图片
                val timeline = getNoteAdapter().data[position].data!!
                // The preview receives the ids of every row whose timeline has pictures, in list
                // order; rows without data are skipped by the continue.
                val timelineIds = mutableListOf<String>()
                for (searchNote in getNoteAdapter().data) {
                    val singleTimeline = searchNote.data ?: continue
                    if (!singleTimeline.pictures.isNullOrEmpty()) {
                        timelineIds.add(singleTimeline.uuid)
                    }
                }
                // When the row has no single picture, an empty id is passed to the preview.
                val pictureId = searchNote.singlePicture?.uuid ?: ""
                TimelinePreviewPhotoActivity.Launcher.start(
                    requireActivity(),
                    timeline.uuid,
                    timeline.startTime,
                    pictureId,
                    timelineIds.toTypedArray()
                )
            }
        }
    }

    // Narrows the base loader to SearchNoteView so that setKeyword and clear can be called through
    // the loader property.
    override fun getLoader(): SearchNoteView = super.getLoader() as SearchNoteView

    fun getNoteAdapter(): SearchNoteAdapter = super.getAdapter() as SearchNoteAdapter

    override fun onResume() {
        super.onResume()
        // clear re-sends the stored keyword, so the query runs again on every resume whenever a
        // non-empty keyword has been set.
        loader.clear()
    }
}
