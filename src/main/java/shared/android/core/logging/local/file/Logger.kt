package shared.android.core.logging.local.file

import android.content.Context
import app.jalnenia.timeline.prefs.SharedPreferencesStore

/** The developer screen's switch for keeping logs on disk (LogcatFile writes them). */
object Logger {
    private const val KEY_DISK_LOG = "DEV_HELPER_DISK_LOG"

    /** Turns disk logging on. */
    fun setup(context: Context) {
        SharedPreferencesStore.getPreferences(context).putBoolean(KEY_DISK_LOG, true)
    }

    fun isEnabled(context: Context): Boolean = SharedPreferencesStore.getPreferences(context).getBoolean(KEY_DISK_LOG, false)
}
