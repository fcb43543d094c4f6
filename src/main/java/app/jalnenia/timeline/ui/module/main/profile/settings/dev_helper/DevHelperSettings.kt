package app.jalnenia.timeline.ui.module.main.profile.settings.dev_helper

import android.content.Context
import app.jalnenia.timeline.prefs.SharedPreferencesStore
import java.util.concurrent.TimeUnit

/** The developer screen's override of how often a location is fetched (FetchLocationWorker). */
object DevHelperSettings {

    private const val KEY_FETCH_LOCATION_INTERVAL = "DEV_HELPER_FETCH_LOCATION_INTERVAL"

    /** [minutes] as typed on the developer screen; 0 removes the override. */
    fun setFetchLocationInterval(context: Context, minutes: Long) {
        SharedPreferencesStore.getPreferences(context).putLong(KEY_FETCH_LOCATION_INTERVAL, minutes)
    }

    /** In milliseconds; 0 when no override is set. */
    fun getFetchLocationInterval(context: Context): Long =
        TimeUnit.MINUTES.toMillis(SharedPreferencesStore.getPreferences(context).getLong(KEY_FETCH_LOCATION_INTERVAL, 0L))
}
