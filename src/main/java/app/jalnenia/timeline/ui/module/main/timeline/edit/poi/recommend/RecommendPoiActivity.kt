/*
 * Lists recommended places for one timeline and lets the user pick one, search instead, or add a
 * common address. The timeline id and analysis source arrive in the intent and are passed on to
 * RecommendPoiPresenter, which loads the list and saves the choice. A loading view shows while
 * data loads and hides when the first load or a refresh finishes. A search result (request 1000)
 * closes this screen with RESULT_OK. A common-address result (107) saves the chosen address.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit.poi.recommend

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.activity.BaseListActivity
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress.AddCommonAddressActivity
import app.jalnenia.timeline.ui.module.main.timeline.edit.poi.search.SearchPoiActivity
import app.jalnenia.timeline.ui.widget.ActionCallback
import app.jalnenia.timeline.ui.widget.EmptyStateView
import app.jalnenia.timeline.ui.widget.loading.LoadingView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.jalnenia.timeline.ui.widget.TitleBar

class RecommendPoiActivity : BaseListActivity<Poi>(),
    RecommendPoiListener, ActionCallback {

    companion object {

        /**
         * This starts for a result, so the caller gets RESULT_OK when onRecommendRefresh runs. The
         * extra keys must match those read in handleIntent.
         */
        fun start(activity: Activity, timelineId: String, requestCode: Int, analysisParamsSrc: String) {
            val intent = Intent(activity, RecommendPoiActivity::class.java)
            intent.putExtra("TIMELINE_ID", timelineId)
            intent.putExtra("ANALYSIS_PARAMS_SRC", analysisParamsSrc)
            activity.startActivityForResult(intent, requestCode)
        }

    }

    private var timelineId: String = "" // 记录 timeline id
    private var analysisParamsSrc: String = "" // 记录跳转详情页来源

    override fun getLayoutId(): Int =
        R.layout.activity_recommend_poi

    override fun onInitializeStart() {
        super.onInitializeStart()
        LoadingView.showLoading(this)
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.rvPoiList)
    }

    /**
     * Recommendations come in a single page, with no load-more.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun handleIntent(intent: Intent) {
        timelineId = intent.getStringExtra("TIMELINE_ID")
        analysisParamsSrc = intent.getStringExtra("ANALYSIS_PARAMS_SRC")
    }

    public override fun initView() {
        // End action 1 opens search with request code 1000, and action 2 opens common-address
        // creation with 107. onActivityResult matches these codes.
        val titleBar = customView as TitleBar?
        titleBar?.let {
            it.setActionIcon(titleBar.getEndAction1View(), R.drawable.ic_search, R.color.colorTitleBarAction)
            it.setActionClickListener(titleBar.getEndAction1View()) {
                SearchPoiActivity.start(this, timelineId, 1000, analysisParamsSrc)
            }
            it.setActionIcon(titleBar.getEndAction2View(), R.drawable.ic_add_address, R.color.colorTitleBarAction)
            it.setActionClickListener(titleBar.getEndAction2View()) {
                AddCommonAddressActivity.startForResult(this, null, 107)
            }
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View, position: Int
            ) {
                // Saves the tapped place through the presenter, then logs a click with its
                // location, custom flag and 1-based rank, so position 0 is logged as rank 1.
                val currentPoi = adapter.data.getOrNull(position) as Poi
                getLoader().savePoi(currentPoi, analysisParamsSrc)

                sendEvent(
                    "poiRecResultClick",
                    EventParams()
                        .put("src", "更改笔记地点推荐")
                        .put("centerLocation", currentPoi.location ?: "")
                        .put("resultAtPage", 1)
                        .put("customPoiClick", currentPoi.isCustom)
                        .put("resultRank", position + 1)
                )
            }
        })
    }

    /**
     * The loading view is hidden whether or not an error is passed, after the base class has
     * handled the data.
     */
    override fun onInitializeDone(data: List<Poi>, error: Throwable?) {
        super<BaseListActivity>.onInitializeDone(data, error)
        LoadingView.hide(this)
    }

    override fun onRefreshDone(data: List<Poi>, error: Throwable?) {
        super<BaseListActivity>.onRefreshDone(data, error)
        LoadingView.hide(this)
    }

    override fun initData() {
        LoadingView.showLoading(this)
        super.initData()
    }

    override fun getListAdapter(): BaseRecyclerViewAdapter<Poi> {
        return RecommendPoiAdapter()
    }

    /**
     * Shown when the list is empty, with the service error tip. Its action calls onAction, which
     * refreshes the loader as a retry.
     */
    override fun getEmptyView(): View {
        val emptyStateView = EmptyStateView(this)
        emptyStateView.setListener(this)
        emptyStateView.setTipsText(R.string.service_error_tips)

        return emptyStateView
    }

    /**
     * getListLoader builds a RecommendPoiPresenter, and this cast relies on the base class
     * returning that loader.
     */
    override fun getLoader(): RecommendPoiPresenter {
        return super.getLoader() as RecommendPoiPresenter
    }

    /**
     * Tells the caller the place changed and closes. It also runs when search returns RESULT_OK.
     */
    override fun onRecommendRefresh() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onAction() {
        getLoader().refresh()
    }

    /**
     * Bound to the timelineId read in handleIntent.
     */
    override fun getListLoader(): ListLoader<ListLoadCallback<Poi>, Poi> {
        return RecommendPoiPresenter(this, timelineId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
            onRecommendRefresh()
        } else if (107 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            // Only a result carrying a commonAddressId is saved. Cancels, other codes and missing
            // data are ignored.
            val commonAddressId = data.getStringExtra("commonAddressId")
            if (commonAddressId != null) {
                getLoader().saveCommonAddress(commonAddressId, analysisParamsSrc)
            }
        }
    }

}
