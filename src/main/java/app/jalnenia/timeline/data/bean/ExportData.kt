/*
 * Turns a timeline list into export rows grouped by day. Each day begins with a header row that
 * carries only the time. One row follows for each timeline, and the last row of each day is marked
 * as the footer.
 */
package app.jalnenia.timeline.data.bean

import app.jalnenia.timeline.util2.DateUtils

import org.joda.time.DateTime

import java.io.Serializable

data class ExportData(
    val time: Long,
    val isHeader: Boolean,
    var isFooter: Boolean,
    val poi: String,
    val note: String,
    val pictures: List<String>
) : Serializable {

    companion object {

        /**
         * Copies the start time, name, notes and picture names; the header and footer flags start
         * false.
         */
        private fun adaptTimeline(timeline: Timeline): ExportData {
            return ExportData(
                timeline.startTime,
                false,
                false,
                timeline.name,
                timeline.getNotes(),
                timeline.picturesName
            )
        }

        /**
         * 按天分组：每组前插入日期头，并标记每组的最后一项
         */
        fun adaptTimelineToExportData(
            timelineList: List<Timeline>
        ): List<ExportData> {
            // headTime is the start time of the open day group; null means no group has been
            // opened yet.
            var headTime: DateTime? = null
            val list = ArrayList<ExportData>()
            timelineList.forEach {
                // Each item is compared only with the current group's day, so the input must be
                // sorted by time; otherwise the same day can get two header groups.
                if (headTime == null || !DateUtils.isSameDay(it.startTime, headTime!!.millis)) {
                    if (headTime != null) {
                        // This closes the previous group: the row just before the new header is
                        // that group's last item.
                        list.last().isFooter = true
                    }
                    headTime = DateTime(it.startTime)
                    list.add(
                        ExportData(headTime!!.millis, true, false, "", "", emptyList())
                    )
                    list.add(adaptTimeline(it))
                } else {
                    list.add(adaptTimeline(it))
                }
            }
            // An empty list yields an empty result. Days A, A, B give headerA,
            // A, A(footer), headerB, B(footer).
            list.lastOrNull()?.isFooter = true
            return list
        }
    }

}
