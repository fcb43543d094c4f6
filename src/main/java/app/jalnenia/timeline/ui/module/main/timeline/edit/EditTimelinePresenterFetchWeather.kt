/*
 * Fetches current weather for the presenter's timeline through AMapWrap, but only when the
 * timeline starts today by the device clock. On success the result is saved as the timeline's only
 * weather record, shown, and reported. On failure the shown weather is cleared and any message is
 * toasted.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit

import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util2.DateUtils
import app.jalnenia.timeline.data.bean.Weather
import app.jalnenia.timeline.component.amap.AMapWrap
import app.ui.toast.ToastUtils
import java.util.UUID

internal suspend fun EditTimelinePresenter.fetchWeather(analysisParamsSrc: String) {
    val timeline = timeline ?: return
    if (!DateUtils.isSameDay(timeline.startTime, System.currentTimeMillis())) {
        view?.showWeather(null)
        ToastUtils.showStringRes(context, R.string.weather_fail_only_target_day)
        return
    }
    AMapWrap.getWeather(timeline.lat, timeline.lon, timeline.weatherCode) {
        if (it.isSuccess) {
            val newWeather: Weather
            val oldWeather = timeline.weathers.firstOrNull()
            // An existing first record keeps its identity and only takes the new data, so its uuid
            // and timeline link stay the same.
            if (oldWeather != null) {
                newWeather = oldWeather
                newWeather.updateWeather(it.data!!)
            } else {
                // A new record gets a random uuid, the timeline's start time and id, is marked not
                // deleted, and is flagged for upload.
                newWeather = it.data!!
                newWeather.uuid = UUID.randomUUID().toString()
                newWeather.startTime = timeline.startTime
                newWeather.setDelete(0)
                newWeather.needUpload = 1
                newWeather.timelineId = timeline.uuid
            }
            // The list is reset to hold only this one record.
            timeline.weathers.clear()
            timeline.weathers.add(newWeather)
            saveWeather(timeline.uuid, newWeather)
            view?.showWeather(newWeather)
            reportEditTimeline(
                timeline.hasPoi(),
                timeline.isFromPicture,
                timeline.pictures.isCollectionNotEmpty(),
                timeline.getNotes().isNotEmpty(),
                timeline.hasLabel(),
                timeline.hasAudio(),
                "天气",
                analysisParamsSrc
            )
        } else {
            view?.showWeather(null)
            it.message?.let { it1 -> ToastUtils.showText(context, it1) }
        }
    }

}
