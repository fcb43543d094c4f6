package app.jalnenia.timeline.util2

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.watchdog.AppContextHolder

/**
 * App-wide switches: the theme mode the user chose (-1 follow the system, 1 light, 2 dark, as
 * AppCompatDelegate's night modes) and whether the device can draw the map. Reads the application from
 * AppContextHolder.
 */
object AppFeatures {
    private const val PREFS = "app_features"
    private const val KEY_THEME_MODE = "theme_mode"

    private val prefs
        get() = AppContextHolder.INSTANCE.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    var themeMode: Int
        get() = prefs.getInt(KEY_THEME_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        set(value) {
            prefs.edit().putInt(KEY_THEME_MODE, value).apply()
            AppCompatDelegate.setDefaultNightMode(value)
        }

    /** Applies the stored theme mode; call once at start. */
    fun initFeatures() {
        AppCompatDelegate.setDefaultNightMode(themeMode)
    }

    /** Dark in dark mode, and in follow-system mode when the system is dark. */
    fun isNightMode(): Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    fun isDarkTheme(): Boolean = isNightMode()

    /** A screen coming back follows a system theme change made while it was away. */
    fun onActivityResumed(activity: Activity) {
        (activity as? AppCompatActivity)?.delegate?.applyDayNight()
    }

    /** The map view needs OpenGL ES 2.0. */
    fun mapSupported(): Boolean {
        val manager = AppContextHolder.INSTANCE.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.deviceConfigurationInfo.reqGlEsVersion >= 0x20000
    }
}
