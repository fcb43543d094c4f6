/*
 * Models one row of note search results: a header row carries only a date, and an item row carries
 * a Timeline plus every Timeline of its day. The item accessors force `data` with !!, and `isLast`
 * also forces `sameDayTimelines`, so calling them on a header row throws; `getHeaderDate` is the
 * header-side formatter.
 */
package app.jalnenia.timeline.data.model.vo

import app.jalnenia.timeline.R
import android.content.Context
import app.jalnenia.timeline.util2.ValidationUtils
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import com.chad.library.adapter.base.entity.SectionEntity
import org.joda.time.DateTime

data class SearchNote(
        override val isHeader: Boolean,
        val date: DateTime,
        val data: Timeline? = null,
        // 这一天的Timeline数据，用于帮助判断是否是最后一条数据
        val sameDayTimelines: List<Timeline>? = null
) : SectionEntity {
    /**
     * Uses equals against the day's last Timeline, so true marks the final item of that day's
     * group.
     */
    val isLast: Boolean
        get() = sameDayTimelines!!.last() == data

    val singlePicture: Picture?
        get() {
            val pictures = data!!.pictures
            return if (pictures == null || pictures.isEmpty()) null else pictures.first()
        }

    fun getNote(keyword: String): String {
        return ValidationUtils.instance.shortenAroundKeyword(data!!.getNotes(), keyword, 10)
    }

    fun getHeaderDate(context: Context): String {
        // `currentYear` is fixed when the class loads, so the short format is chosen against that
        // year, not the year at call time.
        return if (currentYear == date.year) {
            date.toString(context.resources.getString(R.string.text_search_result_note_date))
        } else {
            date.toString(context.resources.getString(R.string.format_ymd))
        }
    }

    fun getTimeAndPoiName(keyword: String): String {
        // Formats the start time as 24-hour HH:mm and joins it with a middle dot to the place name
        // shortened around the keyword.
        return DateTime(data!!.startTime).toString("HH:mm") + "·" + ValidationUtils.instance.shortenAroundKeyword(data.poiName, keyword, 10)
    }

    companion object {
        private val currentYear = DateTime.now().year

    }
}
