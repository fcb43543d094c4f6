/*
 * Sends one weather record for the given timeline uuid to the timeline API from ServiceLocator.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit

import app.jalnenia.timeline.data.bean.Weather
import app.jalnenia.timeline.network2.ServiceLocator

suspend fun saveWeatherRecord(timelineUuid: String, weather: Weather) {
    val timelineApi = ServiceLocator.timelineApi
    timelineApi.addWeather(timelineUuid, weather)
}
