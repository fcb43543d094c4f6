/*
 * Shows the search results for one FeedIncludeType, with SearchFeedsPresenter as its loader and
 * SearchFeedsAdapter as its list. The type comes from the "TYPE" argument set by newInstance.
 * initListeners stores it and starts a load with an empty query, and onQueryChanged reloads with
 * the new text. Tapping a row opens the timeline editor, and tapping a header's child view opens
 * the main timeline on that date. A picture tap gathers the uuids of the timelines that have
 * pictures, then goes through a permission check before the photo preview.
 */
package app.jalnenia.timeline.ui.module.search.result.feeds

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.BaseListFragment
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.model.vo.Feed
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineActivity
import app.jalnenia.timeline.ui.module.main.timeline.preview.TimelinePreviewPhotoActivity
import app.jalnenia.timeline.ui.module.search.SearchTabCountListener
import app.jalnenia.timeline.ui.module.search.SearchQueryListener
import app.jalnenia.timeline.ui.module.search.SearchTabType
import app.jalnenia.timeline.ui.widget.EmptyStateView
import app.jalnenia.timeline.ui.widget.PictureClickListener
import app.jalnenia.timeline.util.isCollectionNotEmpty
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.SectionEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Lists the search results for one FeedIncludeType and reruns the search on every resume.
 */
class SearchFeedsFragment : BaseListFragment<Feed>(), SearchQueryListener, OnItemClickListener, OnItemChildClickListener, PictureClickListener {

    companion object {
        fun newInstance(type: FeedIncludeType): Fragment {
            return SearchFeedsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("TYPE", type)
                }
            }
        }
    }

    private var searchType: FeedIncludeType = FeedIncludeType.NONE

    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.rvList)

    override fun getLayoutId(): Int = R.layout.fragment_search_tab_result

    override fun getListLoader(): ListLoader<ListLoadCallback<Feed>, Feed> = SearchFeedsPresenter()

    /**
     * Load-more is off because the presenter ignores paging and returns the whole result as a
     * single page.
     */
    override fun isLoadMoreEnabled(): Boolean = false

    override fun getEmptyView(): View {
        val emptyView = EmptyStateView(requireContext())
        emptyView.setIconResource(R.mipmap.ic_empty_search)
        emptyView.setTipsText(R.string.search_default_empty_text)

        return emptyView
    }

    override fun getListAdapter(): BaseRecyclerViewAdapter<Feed> = SearchFeedsAdapter(this)

    fun getFeedsAdapter(): SearchFeedsAdapter = super.getAdapter() as SearchFeedsAdapter

    /**
     * The cast holds because getListLoader supplies a SearchFeedsPresenter, which implements
     * SearchFeedsView.
     */
    override fun getLoader(): SearchFeedsView = super.getLoader() as SearchFeedsView

    /**
     * Only non-header rows are counted for the RECORD tab. The count is sent only when the parent
     * implements SearchTabCountListener.
     */
    override fun onInitializeDone(data: List<Feed>, t: Throwable?) {
        super.onInitializeDone(data, t)
        if (parentFragment is SearchTabCountListener) {
            (parentFragment as SearchTabCountListener).onTabCountChanged(SearchTabType.RECORD, data.filter { !it.isHeader }.size)
        }
    }

    override fun initListeners() {
        arguments?.let {
            searchType = it.getSerializable("TYPE") as FeedIncludeType
            // For LABEL_LIST the presenter drops this empty query, so that list stays unloaded
            // until onQueryChanged supplies text.
            getLoader().loadFeeds(searchType, "")
        }
    }

    override fun onQueryChanged(param: String) {
        getLoader().loadFeeds(searchType, param)
    }

    override fun initView() {
        getFeedsAdapter().setOnItemClickListener(this)
        getFeedsAdapter().setOnItemChildClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItemViewType(position) != SectionEntity.HEADER_TYPE) {
            // A non-header row is assumed to carry a Timeline, and a null data here throws.
            val timeline = (getFeedsAdapter().data[position] as Feed).data!!

            EditTimelineActivity.start(requireActivity(), timeline.uuid, timeline.startTime)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The date's millis open MainActivity at that day. Child taps on item rows are ignored.
        if (adapter.getItemViewType(position) == SectionEntity.HEADER_TYPE) {
            val date = (getFeedsAdapter().data[position] as Feed).date
            MainActivity.startWithTimestamp(requireContext(), date.millis)
        }
    }

    override fun onPictureClick(position: Int, picture: Picture) {
        if (getFeedsAdapter() == null) {
            return
        }

        // The set keeps adapter order and drops repeats. For rows whose timelines are A, B, A, all
        // with pictures, the array becomes [A, B]. timeline ends as the last row whose pictures
        // contain the tapped one.
        val pictures = LinkedHashSet<String>()
        var timeline: Timeline? = null
        getFeedsAdapter().data.map { it as Feed }
                .map { it.data }
                .filter { it != null && isCollectionNotEmpty(it.pictures) }
                .forEach {
                    pictures.add(it!!.uuid)
                    if (it.pictures.contains(picture)) {
                        timeline = it
                    }
                }

        // If no listed timeline holds the tapped picture, no preview is requested.
        if (timeline == null) return

        val pictureArray = pictures.toTypedArray()
        PicturePreviewPermissions.requestPicturePreviewWithPermissionCheck(this, timeline!!, picture, pictureArray)
    }

    /**
     * Opens the photo preview on the given timeline and picture, and passes along the uuids of
     * every listed timeline that has pictures.
     */
    fun openPreview(currentTimeline: Timeline, currentPicture: Picture, allIncludePicturesTimelineUUID: Array<String>) {
        TimelinePreviewPhotoActivity.start(requireContext(), currentTimeline.uuid, currentTimeline.startTime, currentPicture.uuid, allIncludePicturesTimelineUUID)
    }

    override fun onResume() {
        super.onResume()

        // clear makes the presenter rerun its last stored type and query. If nothing has been
        // loaded yet, the stored type is NONE and nothing happens.
        getLoader().clear()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant results to PicturePreviewPermissions so that a pending preview request
        // can finish.
        PicturePreviewPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

}
