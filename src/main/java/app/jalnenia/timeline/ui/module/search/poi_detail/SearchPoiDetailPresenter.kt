/*
 * Fetches the timeline for a poi id on a coroutine; on success it keeps the result as selectedPoi
 * and shows its name and address, otherwise it shows a load error.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail

import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.data.model.vo.SearchPoi
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.launch

class SearchPoiDetailPresenter : CoroutineMvpPresenter<PoiInfoView>() {

    var selectedPoi: SearchPoi? = null

    fun fetchPoiDetail(poiId: String) {
        launch {
            val resp = ServiceLocator.timelineQueryApi.fetchTimeline(poiId)
            if (resp.isSuccess) {
                val data = resp.data!!
                val isCommonAddress = data.commonAddress != null
                val name = data.commonAddress?.name ?: data.poiName
                val address = data.commonAddress?.address ?: data.poiAddress

                // A common address's name and address take priority over the poi's own, but the
                // coordinates always come from poiLatLng; count is 0 and there is no picture.
                selectedPoi = SearchPoi(isCommonAddress, name, address, data.getPoiIdValue(),
                        0, null, data.poiLatLng.lat, data.poiLatLng.lon)

                view?.showPoiInfo(name, address)
            } else {
                view?.showLoadError()
            }
        }
    }

}
