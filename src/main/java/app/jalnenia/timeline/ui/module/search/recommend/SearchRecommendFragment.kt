/*
 * Shows the search page's recommendations (quick filters and labels, laid out as wrapping chips)
 * and sends a tap on one to the matching search screen. The data comes from a
 * SearchRecommendPresenter that the base list fragment gets through getListLoader. getLoader
 * re-types that same loader as KeywordSelectListener so that query changes can be saved to
 * history. The list is refreshed on every resume and initialized again whenever the fragment is
 * shown after being hidden.
 */
package app.jalnenia.timeline.ui.module.search.recommend

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.data.bean.LabelResult
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.base.BaseListFragment
import app.jalnenia.timeline.ui.module.search.SearchQueryListener
import app.jalnenia.timeline.ui.module.search.result.feeds.FeedIncludeType
import app.jalnenia.timeline.ui.module.search.result.feeds.SearchFeedsActivity
import app.jalnenia.timeline.ui.module.search.result.label.SearchLabelActivity
import app.jalnenia.timeline.ui.widget.decoration.divider.DividerDecorationBuilder
import app.jalnenia.timeline.ui.widget.layout_manager.AutoWrapLayoutManager
import app.jalnenia.timeline.ui.widget.search.SearchTitleBarView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_search_recommend_layout.*

class SearchRecommendFragment : BaseListFragment<LabelResult>(), SearchQueryListener,
    OnItemClickListener {


    override fun getLayoutId(): Int = R.layout.fragment_search_recommend_layout

    // Load-more is off because the presenter builds the whole list as one page, so there is
    // nothing more to fetch.
    override fun isLoadMoreEnabled(): Boolean = false


    override fun getListLoader(): ListLoader<ListLoadCallback<LabelResult>, LabelResult> =
        SearchRecommendPresenter(requireContext())

    // Hide and show transactions do not call onResume, so the list is rebuilt here when the
    // fragment becomes visible again. Hiding it does nothing.
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            loader.initialize()
        }
    }

    override fun onResume() {
        super.onResume()
        // Label note counts are fetched again each time the fragment returns to the foreground.
        loader.refresh()
    }

    override fun initView() {
        adapter.setOnItemClickListener(this)
    }

    // This only records the query in search history through the loader. The presenter skips an
    // empty query.
    override fun onQueryChanged(param: String) {
        loader.saveKeywordToHistory(param)
    }

    // The cast holds because getListLoader returns a SearchRecommendPresenter, which implements
    // KeywordSelectListener. Any other loader would fail here with ClassCastException.
    override fun getLoader(): KeywordSelectListener =
        super.getLoader() as KeywordSelectListener

    override fun getListAdapter(): BaseRecyclerViewAdapter<LabelResult> =
        SearchLabelAdapter()

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return AutoWrapLayoutManager()
    }

    override fun getRecyclerView(): RecyclerView {
        return rvList.apply {
            addItemDecoration(
                DividerDecorationBuilder(requireContext())
                    .horizontalSpace(R.dimen.search_label_horizontal_space)
                    .verticalSpace(R.dimen.search_label_vertical_space)
                    .build())
        }
    }

    override fun onInitializeDone(data: List<LabelResult>, throwable: Throwable?) {
        super.onInitializeDone(data, throwable)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Assumes the host is a BaseActivity whose custom view is a SearchTitleBarView. Any other
        // host throws ClassCastException.
        val searchTitleBarView = (requireActivity() as BaseActivity).customView as SearchTitleBarView
        val editText = searchTitleBarView.findViewById<EditText>(R.id.etSearch)
        // An out-of-range position is ignored rather than throwing. Section header rows, built
        // with isHeader true, cannot be tapped.
        val labelResult = this.adapter.data.getOrNull(position) ?: return
        if (labelResult.isHeader) {
            return
        }

        // Label rows carry LABEL_LIST and open that label's notes by id. Quick-filter rows carry
        // another search type and open the feed search for that type.
        if (labelResult.searchType == FeedIncludeType.LABEL_LIST) {
            SearchLabelActivity.start(requireContext(), labelResult.labelId)
            // The sticky event carries the tapped label's name and note count.
            postStickyEvent(
                "searchLabel",
                EventParams()
                    .put("content", labelResult.labelName)
                    .put("count", labelResult.noteCount)
            )
        } else {
            SearchFeedsActivity.start(requireContext(), labelResult.searchType)
            // This records which quick filter was tapped, by its type name.
            postStickyEvent(
                "quickSearchEvent",
                EventParams()
                    .put("type", labelResult.getTypeName())
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        fun newInstance(): Fragment {
            return SearchRecommendFragment()
        }
    }
}
