/*
 * Shows place results on the search page: each query change goes to SearchPoiPresenter, which
 * reloads, and to the adapter. The base list fragment loads through the presenter from
 * getListLoader and fills the adapter from getListAdapter. When the initial load finishes, the
 * result count goes to the parent fragment for the place tab. Tapping a row opens the place detail
 * screen and posts a click event.
 */
package app.jalnenia.timeline.ui.module.search.result.poi

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.data.model.vo.SearchPoi
import app.jalnenia.timeline.ui.base.BaseListFragment
import app.jalnenia.timeline.ui.module.search.SearchTabCountListener
import app.jalnenia.timeline.ui.module.search.SearchQueryListener
import app.jalnenia.timeline.ui.module.search.SearchTabType
import app.jalnenia.timeline.ui.module.search.poi_detail.SearchPoiDetailActivity
import app.jalnenia.timeline.ui.widget.EmptyStateView
import app.jalnenia.timeline.ui.widget.decoration.ListDividerDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class SearchPoiFragment : BaseListFragment<SearchPoi>(), SearchQueryListener, OnItemClickListener {

    companion object {
        fun newInstance(): Fragment {
            return SearchPoiFragment()
        }
    }

    /**
     * Setting the loader's keyword starts a fresh initial load in SearchPoiPresenter, and the
     * adapter is handed the same keyword.
     */
    override fun onQueryChanged(keyword: String) {
        loader.setKeyword(keyword)
        searchPoiAdapter.setKeyword(keyword)
    }

    /**
     * This works only while the base adapter is the SearchPoiAdapter that getListAdapter creates;
     * otherwise the cast throws.
     */
    val searchPoiAdapter: SearchPoiAdapter
        get() = super.getAdapter() as SearchPoiAdapter

    override fun getListAdapter(): BaseRecyclerViewAdapter<SearchPoi>
        = SearchPoiAdapter()

    override fun getRecyclerView(): RecyclerView
        = requireView().findViewById(R.id.rvList)

    override fun initView() {
        searchPoiAdapter.setOnItemClickListener(this)
    }

    override fun getItemDecorations(): List<RecyclerView.ItemDecoration>?
        = listOf(
            ListDividerDecoration.builder()
                .size(resources.getDimensionPixelSize(R.dimen.px_30))
                .build()
        )

    override fun getLayoutId(): Int
        = R.layout.common_recycler_view

    override fun initListeners() {
    }

    /**
     * Load-more is off, so the list shows only what the initial load returns.
     */
    override fun isLoadMoreEnabled(): Boolean
        = false

    override fun getListLoader(): ListLoader<ListLoadCallback<SearchPoi>, SearchPoi>?
        = SearchPoiPresenter()

    /**
     * This cast holds because SearchPoiPresenter also implements SearchPoiView, which gives
     * onQueryChanged its setKeyword call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getLoader(): SearchPoiView
        = super.getLoader() as SearchPoiView

    override fun getEmptyView(): View?
        {
            val emptyStateView = EmptyStateView(requireContext())
            emptyStateView.setIconResource(R.drawable.recent_history_empty)
            emptyStateView.setTipsText(R.string.empty_poi_result)
            return emptyStateView
        }

    /**
     * The parent fragment must implement SearchTabCountListener or the cast throws. The count is
     * the number of merged places, not of timelines.
     */
    override fun onInitializeDone(data: List<SearchPoi>, t: Throwable?) {
        super.onInitializeDone(data, t)
        (parentFragment as SearchTabCountListener).onTabCountChanged(SearchTabType.POI, data.size)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's data, and each item is cast to SearchPoi.
        val poi = searchPoiAdapter.data[position] as SearchPoi
        requireContext().run {
            // Opens the detail screen for the tapped place's id and marks the search result list
            // as the source; the click event is posted after that.
            SearchPoiDetailActivity.start(
                this,
                poi.poiId,
                SearchPoiDetailActivity.SourceType.SEARCH_RESULT
            )
        }
        postStickyEvent(
            "searchLocalClick",
            EventParams()
                .put("scene", "首页顶部搜索")
                .put("resultType", "地点")
        )
    }

}
