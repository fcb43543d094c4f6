package app.jalnenia.timeline.ui.module.main.timeline.selectpoi

import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress.LoadResult
import app.mvp.MvpView2

/**
 * The place sheet shows the places SelectPoiPresenter finds and the place it saves; the screen that opened the
 * sheet hears the chosen place through showPoi. Each side overrides what it shows.
 */
interface SelectPoiView : MvpView2 {

    fun showPoiList(pois: List<Poi>, loadResult: LoadResult = LoadResult.Empty) {
    }

    fun updatePoi(poi: Poi?) {
    }

    fun showPoi(poi: Poi?) {
    }
}
