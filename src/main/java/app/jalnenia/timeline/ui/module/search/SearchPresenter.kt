/*
 * Runs a keyword search on the IO dispatcher and hands the result to the attached view.
 */
package app.jalnenia.timeline.ui.module.search

import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.model.repository.SearchRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SearchPresenter : CoroutineMvpPresenter<SearchView>() {

    private val repository: SearchRepository by lazy { SearchRepository() }

    fun doSearch(keyword: String) {
        launch {
            val deferred = async(Dispatchers.IO) {
                repository.search(keyword)
            }
            // await suspends until the search finishes; if the view has detached by then, the
            // result is dropped.
            view?.showSearchResult(deferred.await())
        }
    }
}
