/*
 * Shows the pois near the selected one as a single list with no paging. A query from the search
 * screen sets the poi id on AroundPoiPresenter and starts a reload, and every resume reloads again
 * once an id is set. When a load finishes, the host activity receives the POI tab count and the
 * list, and tapping a row asks the activity to open that poi.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail.around_poi

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.getScreenHeight
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.data.model.vo.SearchPoi
import app.jalnenia.timeline.ui.base.BaseListFragment
import app.jalnenia.timeline.ui.module.search.SearchTabCountListener
import app.jalnenia.timeline.ui.module.search.SearchQueryListener
import app.jalnenia.timeline.ui.module.search.SearchTabType
import app.jalnenia.timeline.ui.module.search.poi_detail.PoiDetailView
import app.jalnenia.timeline.ui.widget.EmptyStateView
import app.jalnenia.timeline.ui.widget.decoration.ListDividerDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_search_around_poi.*

class AroundPoiFragment : BaseListFragment<SearchPoi>(), SearchQueryListener,
    OnItemClickListener {

    companion object {
        fun newInstance(): Fragment {
            return AroundPoiFragment()
        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_search_around_poi

    // Paging is off; the presenter's loadRemote returns only an empty page in any case.
    override fun isLoadMoreEnabled(): Boolean
        = false

    override fun initListeners() {
        // no-op
    }

    // The id has to be set before refreshing, because refreshIfPoiSelected does nothing while the
    // id is empty.
    override fun onQueryChanged(param: String) {
        loader.setPoiId(param)
        loader.refreshIfPoiSelected()
    }

    override fun initView() {
        adapter.setOnItemClickListener(this)
        // Keeps the list at least the screen height minus 300dp tall, e.g. a 1920px screen at 3x
        // density gives 1920 - 900 = 1020px.
        rvList.minimumHeight = requireContext().getScreenHeight() - 300.dpToPx()
    }

    override fun getItemDecorations(): List<RecyclerView.ItemDecoration>
        = listOf(
            ListDividerDecoration.Builder.create()
                .paddingLeft(resources.getDimensionPixelSize(R.dimen.widget_divider_left_padding))
                .build()
        )

    override fun getListAdapter(): BaseRecyclerViewAdapter<SearchPoi>
        = AroundPoiAdapter()

    override fun getListLoader(): ListLoader<ListLoadCallback<SearchPoi>, SearchPoi>
        = AroundPoiPresenter()

    // Narrows the base loader to AroundPoiPresenter so setPoiId and refreshIfPoiSelected can be
    // called; the cast relies on getListLoader supplying that type.
    override fun getLoader(): AroundPoiPresenter
        = super.getLoader() as AroundPoiPresenter

    override fun getEmptyView(): View {
        return EmptyStateView(requireContext()).setTipsText(R.string.timeline_empty_tips)
            .setIconResource(R.mipmap.ic_bitmap_empty_timeline)
    }

    override fun getRecyclerView(): RecyclerView
        = rvList

    // The host activity must implement both SearchTabCountListener and PoiDetailView, or
    // these casts throw. The activity receives a copy of the list.
    override fun onInitializeDone(data: List<SearchPoi>, throwable: Throwable?) {
        // The count is reported even when data is empty, so the tab can show zero.
        super.onInitializeDone(data, throwable)
        (requireActivity() as SearchTabCountListener).onTabCountChanged(
            SearchTabType.POI,
            data.size
        )
        (requireActivity() as PoiDetailView).setAroundPoiList(
            ArrayList(data)
        )
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = requireActivity() as PoiDetailView
        // Reads from the fragment's own adapter rather than the callback parameter, so position
        // indexes the SearchPoi list directly.
        val poiId = this.adapter.data[position].poiId
        activity.openPoi(poiId)
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment comes back so the nearby list stays current; before any
        // query arrives this is a no-op.
        loader.refreshIfPoiSelected()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
