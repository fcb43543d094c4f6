/*
 * Search screen whose title bar holds the query field and whose container swaps between a
 * recommendation fragment and a tabbed results fragment. The title bar reports keywords through
 * ItemCallback: an empty selection shows recommendations, and any other keyword shows results. A
 * confirmed keyword also goes to the recommendation fragment. Each switch reuses an existing
 * fragment of that class, flushes pending transactions, and then passes the query through
 * SearchQueryListener, so both fragments must implement it.
 */
package app.jalnenia.timeline.ui.module.search

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util2.FragmentSwitcher
import app.jalnenia.timeline.util2.KeyboardUtils
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.module.search.recommend.SearchRecommendFragment
import app.jalnenia.timeline.ui.module.search.tabs.SearchTabsFragment
import app.jalnenia.timeline.ui.widget.search.ItemCallback
import app.jalnenia.timeline.ui.widget.search.SearchTitleBarView

/**
 * 正式搜索
 */
class SearchActivity : BaseActivity(), ItemCallback {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initView() {

        // This cast relies on createCustomView returning a SearchTitleBarView.
        val titleBar = customView as SearchTitleBarView
        // The keyboard request is posted so it runs only after the title bar is attached.
        titleBar.post {
            KeyboardUtils.showSoftInput(titleBar.findViewById<View>(R.id.etSearch) as EditText)
        }
        showRecommend()
    }


    override fun createCustomView(): View {
        return SearchTitleBarView(context).apply {
            // Routes keyword events from the title bar to onItemSelected and onItemConfirmed.
            onSearchActionListener = this@SearchActivity
            setHintText(R.string.search_hint)
        }
    }

    override fun onItemSelected(keyword: String) {
        if (keyword.isEmpty()) {
            showRecommend()
        } else {
            showResult(keyword)
        }
    }

    /**
     * The recommendation fragment's query is updated even though the results fragment is the one
     * shown.
     */
    override fun onItemConfirmed(keyword: String) {
        updateRecommendQuery(keyword)
        showResult(keyword)
    }

    private fun showResult(keyword: String) {
        // An existing instance is reused, so its state survives a switch back.
        var fragment = FragmentSwitcher.INSTANCE.findFragmentByClass(supportFragmentManager, SearchTabsFragment::class.java)
        if (fragment == null) {
            fragment = SearchTabsFragment.companion.newInstance()
        }
        FragmentSwitcher.INSTANCE.switchTo(
            supportFragmentManager,
            R.id.container,
            fragment, emptyArray(), 0, 0
        )
        // Flushes pending transactions so the fragment is attached before it receives the query.
        supportFragmentManager.executePendingTransactions()
        (fragment as SearchQueryListener).onQueryChanged(keyword)
    }


    private fun showRecommend() {
        var fragment = FragmentSwitcher.INSTANCE.findFragmentByClass(supportFragmentManager, SearchRecommendFragment::class.java)
        if (fragment == null) {
            fragment = SearchRecommendFragment.newInstance()
        }
        FragmentSwitcher.INSTANCE.switchTo(
            supportFragmentManager,
            R.id.container,
            fragment, emptyArray(), 0, 0
        )
        supportFragmentManager.executePendingTransactions()
        (fragment as SearchQueryListener).onQueryChanged("")
    }

    /**
     * Does nothing if the recommendation fragment was never created.
     */
    private fun updateRecommendQuery(keyword: String) {
        FragmentSwitcher.INSTANCE.findFragmentByClass(supportFragmentManager, SearchRecommendFragment::class.java)
            ?.let { it as SearchQueryListener }
            ?.onQueryChanged(keyword)
    }
}
