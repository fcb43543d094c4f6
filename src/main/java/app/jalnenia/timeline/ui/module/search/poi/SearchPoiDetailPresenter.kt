/*
 * Loads one place's detail for the detail screen. The place info and its sorted results are read
 * one after the other on the IO dispatcher, then combined into a SearchPoiDetail for the view.
 */
package app.jalnenia.timeline.ui.module.search.poi

import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.data.bean.SearchPoiDetail
import app.jalnenia.timeline.model.repository.SearchRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchPoiDetailPresenter :
    CoroutineMvpPresenter<SearchPoiDetailView>() {

    private val repository: SearchRepository by lazy { SearchRepository() }

    fun fetchPoiDetail(keyword: String, poiId: String, poiType: Int) {
        launch {
            // 获取poi信息
            val poiInfo = withContext(Dispatchers.IO) {
                repository.getPoiDetail(keyword, poiId, poiType)
            }
            // 获取轨迹信息
            val items = withContext(Dispatchers.IO) {
                repository.getPoiResultsSorted(poiId, poiType)
            }
            // If the view detached while loading, nothing is shown.
            val v = view ?: return@launch
            // A missing place, or a null or empty result list, is reported as an error, and no
            // partial detail is shown.
            if (poiInfo == null || items.isNullOrEmpty()) {
                v.showError()
                return@launch
            }
            v.showPoiDetail(
                SearchPoiDetail.create(
                    poiInfo.poiIcon,
                    poiInfo.poiName,
                    poiInfo.poiAddress,
                    items
                )
            )
        }
    }
}
