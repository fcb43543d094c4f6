/*
 * Builds a usage summary from the user's recent timelines and reports it to the server, to a
 * notification and to the event bus. onHandleIntent starts calculateAnalysisData in a coroutine on
 * MainScope and returns at once. The companion's running flag is shared by all instances in the
 * process, and it drops intents that arrive while a run is in progress. The calculation fetches
 * recent timelines, counts records and distinct countries, cities and locations, and reads the
 * picture list size. It then syncs the figures through UserLoader, shows the notification and
 * posts the AnalysisSummary.
 */
package app.jalnenia.timeline.component.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.user.GuideSettings
import app.jalnenia.timeline.user.NotificationHelper
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.DateUtils
import app.jalnenia.timeline.util2.EventBusHelper
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.analysis.AnalysisSummary
import app.jalnenia.timeline.network2.ServiceLocator
import app.common.log.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AnalysisService : IntentService("AnalysisService") {

    private val scope = MainScope()

    override fun onHandleIntent(intent: Intent?) {
        if (running) return
        // running is set before the launch and cleared only after calculateAnalysisData returns,
        // including its early return on a failed fetch.
        running = true
        scope.launch {
            calculateAnalysisData()
            running = false
        }
    }

    private suspend fun calculateAnalysisData() {
        var recent = Timeline.NULL
        val countries = mutableListOf<String>()
        val cities = mutableListOf<String>()
        val locations = mutableMapOf<String, Any?>()
        var recordCount = 0

        var weekFootprints = 0
        var weekNotes = 0
        val monthStart = DateUtils.getMonthStart()

        val monthResult = ServiceLocator.timelineApi().fetchRecentTimelines()
        // On a failed fetch the user gets the default notification and listeners get an all-zero
        // summary. Nothing is synced to the server.
        if (!monthResult.isSuccess) {
            NotificationHelper.instance.showDefaultNotification(this)
            EventBusHelper.postEvent(AnalysisSummary(0, 0, 0, 0, 0, 0, 0))
            return
        }
        monthResult.data?.forEach { timeline ->
            timeline.separateTimelinesToDesc().forEach { single ->
                if (!single.isCreateFromPicture) {
                    // Each entry not created from a picture overwrites recent, so recent ends as
                    // the last such entry visited.
                    recent = single
                }
                // Normalizing first makes "China" in any letter case and "中国" count as one
                // country.
                val country = normalizeCountry(single.country)
                if (country.isNotEmpty() && !countries.contains(country)) {
                    countries.add(country)
                }
                if (single.city.isNotEmpty() && !cities.contains(single.city)) {
                    cities.add(single.city)
                }
                if (single.isPoiVisible) {
                    // Locations are keyed by poiId when there is no common address, and by
                    // commonAddressId otherwise. Only entries with visible POIs count, empty
                    // poiIds are skipped, and the first latLng for each key is kept.
                    if (single.commonAddress == null) {
                        if (single.poiId.isNotEmpty() && !locations.containsKey(single.poiId)) {
                            locations[single.poiId] = single.poiLatLng
                        }
                    } else if (!locations.containsKey(single.commonAddressId)) {
                        locations[single.commonAddressId] = single.poiLatLng
                    }
                }
                if (single.isAvailableRecord) {
                    recordCount++
                }
                // Entries starting at or after DateUtils.getMonthStart() count as footprints.
                // Those that are also available records count as notes.
                if (single.startTime >= monthStart) {
                    weekFootprints++
                    if (single.isAvailableRecord) {
                        weekNotes++
                    }
                }
            }
        }

        // If daysBetween gives 2, dayCount is 3. With no qualifying entry, dayCount is 1.
        val dayCount = if (recent != Timeline.NULL) {
            DateUtils.daysBetween(recent.startTime, System.currentTimeMillis()) + 1
        } else {
            1
        }

        // Null picture data counts as 0.
        val ossPictures = ServiceLocator.pictureApi().fetchPictureList().data?.size ?: 0

        val userLoader = UserLoader.getInstance(this)
        userLoader.syncUserFlagToServer(
            "days" to dayCount,
            "countries" to countries.size,
            "cities" to cities.size,
            "locations" to locations.size,
            "notes" to recordCount,
            "oss_pictures" to ossPictures,
            "week_footprints" to weekFootprints,
            "week_notes" to weekNotes
        )

        val analysis = AnalysisSummary(
            dayCount,
            countries.size,
            cities.size,
            locations.size,
            recordCount,
            weekNotes,
            weekFootprints
        )

        Logger.log(JsonUtils.toJson(analysis))

        val guideSettings = GuideSettings.getInstance(this)
        val prefix = if (guideSettings.isAutoStartEnabled) {
            getString(R.string.start_auto)
        } else {
            getString(R.string.start_manual)
        }

        val title = getString(
            R.string.analysis_title,
            prefix,
            dayCount,
            analysis.getDayUnit(this)
        )
        val body = getString(
            R.string.analysis_information,
            weekFootprints,
            analysis.getRecordUnit(this),
            weekNotes,
            analysis.getArticleUnit(this)
        )

        NotificationHelper.instance.showNotification(this, title, body)
        EventBusHelper.postEvent(analysis)
    }

    private fun normalizeCountry(country: String): String {
        return if (country.lowercase(java.util.Locale.ROOT) == "china") "中国" else country
    }

    companion object {
        // each start may come to a new instance: the guard is the process's
        @Volatile private var running = false

        /**
         * Any exception from startService is swallowed, so callers never learn whether the service
         * started.
         */
        fun start(context: Context) {
            try {
                context.startService(Intent(context, AnalysisService::class.java))
            } catch (e: Exception) {
                // ignore
            }
        }
    }
}
