/*
 * Screen where the user searches for a place to assign to one timeline entry, started for a result
 * with a timeline id and an analytics source. SearchPoiPresenter loads the timeline during
 * initialization and then runs a place query each time a keyword is confirmed in the title bar.
 * Tapping a result passes it to the presenter's savePoi, which calls back onSearchRefresh to
 * return RESULT_OK and close the screen. A loading view covers the list while the first load runs,
 * and an empty state view then reports a network error or no results.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit.poi.search

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.ui.base.activity.BaseListActivity
import app.jalnenia.timeline.ui.widget.EmptyStateView
import app.jalnenia.timeline.ui.widget.loading.LoadingView
import app.jalnenia.timeline.ui.widget.search.ItemCallback
import app.jalnenia.timeline.ui.widget.search.SearchTitleBarView
import app.jalnenia.timeline.util.isCollectionNotEmpty

/**
 * 修改地点页面
 *
 */
class SearchPoiActivity : BaseListActivity<Poi>(),
        SearchPoiListener, ItemCallback {

    /**
     * Passed into SearchPoiPresenter when getListLoader builds it; the presenter keeps its own
     * copy, so later changes here do not reach it.
     */
    private var timelineId = ""

    //触发修改时间线的场景，埋点原始数据需要
    private var analysisParamsSrc : String = ""

    /**
     * Returned by getEmptyView; its text and icon are rewritten after initialization and after
     * each refresh.
     */
    private val emptyStateView: EmptyStateView by lazy {
        EmptyStateView(this)
    }

    /**
     * Shown when initialization starts and set as the adapter's empty view in initView; hidden
     * after every refresh.
     */
    private val loadingView: LoadingView by lazy {
        LoadingView(this)
    }

    /**
     * The cast holds because getListLoader always builds a SearchPoiPresenter.
     */
    override fun getLoader(): SearchPoiPresenter =
        super.getLoader() as SearchPoiPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_search_poi
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.rvPoiList)
    }

    override fun onInitializeStart() {
        super.onInitializeStart()
        loadingView.show(isLoading = true)
    }

    /**
     * An error selects the network error message and a successful but empty result selects the
     * no-result message; a non-empty result leaves the empty view unchanged. The logged location
     * comes from the loaded timeline, so it reads "null,null" when no timeline was fetched.
     */
    override fun onRefreshDone(data: List<Poi>, e: Throwable?) {
        super<BaseListActivity>.onRefreshDone(data, e)
        if (e != null) {
            emptyStateView.setTipsText(R.string.common_network_error)
            emptyStateView.setIconResource(R.drawable.ic_network_error)
        } else if (data.isEmpty()) {
            emptyStateView.setTipsText(R.string.search_result_empty)
            emptyStateView.setIconResource(R.drawable.ic_empty)
        }
        loadingView.hide()
        sendEvent("poiSearchResultShow",
            EventParams()
                .put("scene","更改笔记地点搜索")
                .put("searchLocation","${loader.currentTimeline?.lat},${loader.currentTimeline?.lon}")
                .put("searchQuery", loader.keyword)
                .put("hasResult", data.isCollectionNotEmpty())
        )
    }

    /**
     * Reads the extras written by Launcher.start.
     */
    override fun handleIntent(intent: Intent) {
        timelineId = intent.getStringExtra(TIMELINE_ID)
        analysisParamsSrc = intent.getStringExtra(ANALYSIS_PARAMS_SRC)
    }

    override fun initView() {
        // Position indexes the adapter data directly, and the rank is reported one-based, so the
        // first row logs resultRank 1.
        adapter.setOnItemClickListener { adapter, _, position ->
            val poi = adapter.data.getOrNull(position) as Poi
            loader.savePoi(poi, analysisParamsSrc)
            sendEvent("poiSearchResultClick",
                EventParams()
                    .put("scene", "更改笔记地点搜索")
                    .put("searchQuery", loader.keyword)
                    .put("resultAtPage", 1) //目前所有搜索结果集中到一页
                    .put("resultRank", position + 1)
            )
        }
        // Keeps the loading view in place of the list while the adapter holds no items.
        adapter.setEmptyView(loadingView)

        // customView is the title bar built in createCustomView; posting the task runs it later on
        // the view's message queue instead of during initView.
        val titleBar = customView as SearchTitleBarView
        titleBar.post(ShowKeyboardTask(titleBar))
    }

    /**
     * The title bar reports search actions to this activity through ItemCallback, shows the cancel
     * button and hides the back button.
     */
    override fun createCustomView(): View? {
        return SearchTitleBarView(mContext).apply {
            onSearchActionListener = this@SearchPoiActivity
            setHintText(R.string.search_poi_edit_tips)
            setBackVisibility(View.GONE)
            setCancelVisibility(View.VISIBLE)
        }
    }

    override fun getListAdapter(): BaseRecyclerViewAdapter<Poi> {
        return SearchPoiAdapter()
    }

    override fun getEmptyView(): View {
        return emptyStateView
    }

    /**
     * Initialization always yields an empty page, so the empty view shows the search hint until a
     * keyword is confirmed.
     */
    override fun onInitializeDone(data: List<Poi>, e: Throwable?) {
        super<BaseListActivity>.onInitializeDone(data, e)
        emptyStateView.setTipsText(R.string.search_poi_edit_tips)
    }

    /**
     * Left empty on purpose so that only a confirmed keyword starts a search.
     */
    override fun onItemSelected(keyword: String) {

    }

    override fun onItemConfirmed(keyword: String) {
        loader.search(keyword)
    }

    override fun getListLoader(): ListLoader<ListLoadCallback<Poi>, Poi> {
        // Unchecked cast that widens the presenter's generic type to what the base class expects.
        return SearchPoiPresenter(this, timelineId) as ListLoader<ListLoadCallback<Poi>, Poi>
    }

    /**
     * All results arrive in a single page, which matches the resultAtPage value of 1 in the click
     * event.
     */
    override fun isLoadMoreEnabled() = false

    /**
     * Called by the presenter after savePoi finishes; RESULT_OK reaches the caller's
     * onActivityResult under the request code from start.
     */
    override fun onSearchRefresh() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object Launcher {

        private const val TIMELINE_ID = "TIMELINE_ID"
        private const val ANALYSIS_PARAMS_SRC = "ANALYSIS_PARAMS_SRC"

        fun start(activity: Activity, timelineId: String, requestCode: Int, analysisParamsSrc : String) {
            val intent = Intent(activity, SearchPoiActivity::class.java)
            intent.putExtra(TIMELINE_ID, timelineId)
            intent.putExtra(ANALYSIS_PARAMS_SRC,analysisParamsSrc)
            activity.startActivityForResult(intent, requestCode)
        }

    }

}
