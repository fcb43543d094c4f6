/*
 * Fetches recent timelines and builds the calendar range for date selection. The range runs from
 * the first record's start to the last record's end. dayMap marks each day true if any of its
 * sub-timelines is available. A failed response still shows a range set to the current time, while
 * a successful response with null data shows nothing.
 */
package app.jalnenia.timeline.ui.module.main.analysis.selectdate

import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.data.bean.CalendarRangeData
import app.jalnenia.timeline.network2.ServiceLocator
import app.mvp.MvpView
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class SelectDatePresenter : CoroutineMvpPresenter<SelectDateView?>() {

    fun fetchAvailableDate() {

        launch {

            val response = ServiceLocator.timelineApi.fetchRecentTimelines()
            if (response.isSuccess) {
                val list = response.data
                if (list != null) {
                    val data = CalendarRangeData().apply {
                        // The bounds come from list order. An empty list falls back to the current
                        // time.
                        startTime = list.firstOrNull()?.startTime ?: System.currentTimeMillis()
                        endTime = list.lastOrNull()?.endTime ?: System.currentTimeMillis()
                    }
                    list.forEach { item ->
                        item.separateTimelinesToDesc().forEach {
                            // The key is the eight-digit yyyyMMdd integer of the start time in
                            // Joda's default time zone.
                            val dayKey =
                                DateTime(it.startTime)
                                    .toString("yyyyMMdd").toInt()
                            // Once a day is true it stays true. An unavailable sub-timeline sets
                            // false only when the day is first seen.
                            if (data.dayMap.containsKey(dayKey)) {
                                if (it.isAvailableRecord) {
                                    data.dayMap[dayKey] = true
                                }
                            } else {
                                data.dayMap[dayKey] = it.isAvailableRecord
                            }
                        }
                    }
                    view?.showCalendarRange(data)
                }

            } else {
                view?.showCalendarRange(CalendarRangeData().apply {
                    startTime = System.currentTimeMillis()
                    endTime = System.currentTimeMillis()
                })
            }
        }

    }

}
