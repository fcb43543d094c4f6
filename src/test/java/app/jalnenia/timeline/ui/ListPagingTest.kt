package app.jalnenia.timeline.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.api.result.ApiResponse
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.ui.base.activity.BaseListActivity
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Pages served in order; after a refresh the first page is new. */
class PagePresenter(private val pages: List<List<String>>) : BaseRefreshAndLoadMorePresenter<ListLoadCallback<String>, String>() {
    var refreshed = false
    val cursors = mutableListOf<String?>()

    private fun page(index: Int): Result<PagedResponse<String>> {
        val list = pages.getOrElse(index) { emptyList() }.map { if (refreshed && index == 0) "new $it" else it }
        val isEnd = if (index >= pages.size - 1) 1 else 0
        return Result.fromApiSuccess(ApiResponse(0, "", "", "", 0L, "", PagedResponse(list, "t$index", "${index + 1}", isEnd, list.size, index, pages.size, 0)))
    }

    override suspend fun doInitializeAsync(token: String?, cursor: String?) = page(0)

    override suspend fun loadRemote(token: String?, cursor: String?): Result<PagedResponse<String>> {
        refreshed = true
        return page(0)
    }

    override suspend fun loadLocal(token: String?, cursor: String?): Result<PagedResponse<String>> {
        cursors.add(cursor)
        return page(cursor!!.toInt())
    }
}

class PagesActivity : BaseListActivity<String>() {
    companion object {
        var pages: List<List<String>> = emptyList()
    }

    override fun getLayoutId() = R.layout.dialog_icon_picker
    override fun initView() {}
    override fun getRecyclerView(): RecyclerView = findViewById(R.id.rvIcons)
    override fun getListAdapter(): BaseRecyclerViewAdapter<String> = object : BaseRecyclerViewAdapter<String>(R.layout.item_address_icon) {}
    @Suppress("UNCHECKED_CAST")
    override fun getListLoader() = PagePresenter(pages) as ListLoader<ListLoadCallback<String>, String>
    override fun getEmptyView(): View = TextView(this).apply { text = "nothing yet" }
}

@RunWith(RobolectricTestRunner::class)
class ListPagingTest {
    private fun open(vararg pages: List<String>): PagesActivity {
        PagesActivity.pages = pages.toList()
        val controller = Robolectric.buildActivity(PagesActivity::class.java)
        controller.get().setTheme(R.style.Theme_AppCompat_Light_DarkActionBar)
        return controller.setup().get()
    }

    private fun settle(activity: PagesActivity) {
        val presenter = activity.loader as PagePresenter
        do {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        } while (presenter.isRequesting())
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aListScreenPagesToTheEnd() {
        // pages longer than the screen, so the list loads more only when asked
        val first = (0 until 20).map { "a$it" }
        val second = (0 until 20).map { "b$it" }
        val activity = open(first, second, listOf("c0"))
        settle(activity)
        val adapter = activity.adapter
        assertEquals(first, adapter.data)
        assertFalse(adapter.hasEmptyView())

        activity.loader.refresh()
        settle(activity)
        assertEquals(first.map { "new $it" }, adapter.data)

        activity.loader.loadMore()
        settle(activity)
        assertEquals(first.map { "new $it" } + second, adapter.data)
        assertEquals(LoadMoreStatus.Complete, adapter.loadMoreModule.loadMoreStatus)
        assertFalse(activity.loader.isNoMoreData)

        activity.loader.loadMore()
        settle(activity)
        assertEquals("c0", adapter.data.last())
        assertEquals(41, adapter.data.size)
        assertTrue(activity.loader.isNoMoreData)
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        // each load-more asked for the page after the one before it
        assertEquals(listOf<String?>("1", "2"), (activity.loader as PagePresenter).cursors)
    }

    @Test
    fun anEmptyFirstPageShowsTheEmptyView() {
        val activity = open(emptyList())
        settle(activity)
        assertTrue(activity.adapter.data.isEmpty())
        assertTrue(activity.adapter.hasEmptyView())
        assertTrue(activity.loader.isNoMoreData)
    }
}
