package app.jalnenia.timeline.util2

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Opens the system settings the app needs to keep recording (app details for permissions, location
 * source) and reads whether recording can run.
 */
object AutoStartManager {

    /** The app's details page, where denied permissions are granted; the result comes back under [requestCode]. */
    @JvmStatic
    fun requestPermission(activity: Activity, requestCode: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun openSettings(activity: Activity, requestCode: Int) = requestPermission(activity, requestCode)

    @JvmStatic
    fun openGpsSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /** False when the system restricts the app's background work (Android 9+). */
    @JvmStatic
    fun isAutoStartPermissionGranted(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !manager.isBackgroundRestricted
    }

    object PermissionRequester {
        @JvmStatic
        fun openAppSettings(activity: Activity, requestCode: Int) = requestPermission(activity, requestCode)

        /** A location provider (GPS or network) is on. */
        @JvmStatic
        fun isLocationEnabled(context: Context): Boolean {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

        @JvmStatic
        fun isAvailable(context: Context) = isLocationEnabled(context)
    }
}
