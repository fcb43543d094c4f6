package app.jalnenia.timeline.ui.module.main.timeline.edit.poi.recommend

import app.jalnenia.timeline.data.bean.Poi
import java.util.Comparator

/**
 * Marks each compared POI as selected when its id matches the presenter's selected POI,
 * and orders selected POIs first.
 */
class PoiSelectComparator<T>(private val presenter: RecommendPoiPresenter) : Comparator<T> {
    /**
     * Flags both POIs as a side effect. Selected sorts first because false < true, so a selected
     * o1 against an unselected o2 gives -1.
     */
    override fun compare(o1: T, o2: T): Int {
        (o2 as Poi).select = o2.id == presenter.selectedPoiId
        val select = o2.select

        (o1 as Poi).select = o1.id == presenter.selectedPoiId
        return compareValues(select, o1.select)
    }

}
