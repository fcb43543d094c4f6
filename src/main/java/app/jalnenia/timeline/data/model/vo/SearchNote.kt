package app.jalnenia.timeline.data.model.vo

import android.content.Context
import app.jalnenia.timeline.util2.ValidationUtils
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import e.f.a.c.a.h.b_2

data class SearchNote(
        override val isHeader: Boolean,
        val date: k.a.a.b_2,
        val data: Timeline? = null,
        // 这一天的Timeline数据，用于帮助判断是否是最后一条数据
        val sameDayTimelines: List<Timeline>? = null
) : b_2 {
    /**
     * Compared with ==, so an entry equal to the final one also counts as last. Throws if
     * sameDayTimelines is null or empty.
     */
    val isLast: Boolean
        get() = sameDayTimelines!!.last() == data

    val singlePicture: Picture?
        get() {
            val pictures = data!!.pictures
            return if (pictures == null || pictures.isEmpty()) null else pictures.first()
        }

    /**
     * Only valid for non-header rows, since data must be set or the !! throws.
     */
    fun getNote(keyword: String): String {
        return ValidationUtils.highlightKeyword(data!!.getNotes(), keyword)
    }

    fun getHeaderDate(context: Context): String {
        return if (currentYear == date.k()) {
            date.n(context.resources.getString(2131755551))
        } else {
            date.n(context.resources.getString(2131755185))
        }
    }

    fun getTimeAndPoiName(keyword: String): String {
        return k.a.a.b_2(data!!.startTime).n("hh:mm") + "·" + ValidationUtils.highlightKeyword(data.poiName, keyword)
    }

    companion object {
        /**
         * Evaluated once, when the companion first loads, so it does not change while the process
         * lives.
         */
        private val currentYear = k.a.a.b_2.y().k()
    }
}
