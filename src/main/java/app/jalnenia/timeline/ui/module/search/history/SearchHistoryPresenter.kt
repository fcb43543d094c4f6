/*
 * Serves the saved search history as a single page to a refresh-and-load-more list, and writes to
 * or clears that history through SearchHistoryStore. clearHistory wipes the store and then calls
 * initLoad, so the list reloads and shows the now-empty history.
 */
package app.jalnenia.timeline.ui.module.search.history

import android.content.Context
import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.data.model.paging.ApiResponse
import app.jalnenia.timeline.data.model.paging.Page
import app.jalnenia.timeline.data.model.paging.PageFactory
import kotlinx.coroutines.launch

class SearchHistoryPresenter(val context: Context) : BaseRefreshAndLoadMorePresenter<Any, String>(),
    HistoryContract {

    /**
     * Both paging keys are ignored, so the whole stored list comes back as one page.
     */
    override suspend fun loadData(key: String?, lastKey: String?): ApiResponse<Page<String>> {
        val list = SearchHistoryStore.getHistory(context)
        return ApiResponse.of(PageFactory.create(list))
    }

    override fun saveKeywordToHistory(keyword: String) {
        // Blank keywords never enter the history.
        if (keyword.isEmpty()) return
        // The store write runs in a coroutine, so this call may return before the keyword is
        // saved.
        launch { SearchHistoryStore.addKeyword(context, keyword) }
    }

    // Suggestions are not looked up; always an empty page
    override suspend fun loadSuggestions(key: String?, lastKey: String?): ApiResponse<Page<String>> {
        return ApiResponse.of(PageFactory.create(emptyList()))
    }

    override fun clearHistory() {
        SearchHistoryStore.clear(context)
        initLoad()
    }
}
