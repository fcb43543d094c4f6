package app.jalnenia.timeline.component.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.bean.LocationBean
import java.util.UUID

/**
 * The location client: fixes from Android's LocationManager (GPS, else the network), handed on as
 * LocationBeans in WGS-84. While it is switched off (the user guide runs) no fix is asked for.
 */
class AnalyticsSwitch private constructor() {

    private var locationManager: LocationManager? = null
    private var enabled = true
    private var once = false
    private var listener: ((LocationBean?) -> Unit)? = null

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            val listener = listener ?: return
            if (once) stopLocation()
            listener(LocationBean().apply {
                uuid = UUID.randomUUID().toString()
                lat = location.latitude
                lon = location.longitude
                altitude = location.altitude
                accuracy = location.accuracy
                bearing = location.bearing
                speed = location.speed
                time = location.time
                provider = location.provider ?: ""
                coordType = "WGS84"
            })
        }

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    fun init(context: Context) {
        if (locationManager == null) {
            locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) stopLocation()
    }

    /**
     * Every fix from now on goes to listener.
     */
    fun setLocationListener(listener: (LocationBean?) -> Unit) = requestLocation(false, listener)

    /**
     * The next fix (once) or every fix goes to listener; null when no provider is on or the
     * permission is missing.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation(once: Boolean, listener: (LocationBean?) -> Unit) {
        if (!enabled) return
        init(JalneniaApplication.getInstance())
        val manager = locationManager ?: return
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).firstOrNull { manager.isProviderEnabled(it) }
        if (provider == null) {
            listener(null)
            return
        }
        this.once = once
        this.listener = listener
        try {
            manager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            this.listener = null
            listener(null)
        }
    }

    fun stopLocation() {
        listener = null
        locationManager?.removeUpdates(locationListener)
    }

    companion object {
        @JvmField
        val instance = AnalyticsSwitch()

        @JvmStatic
        fun getInstance() = instance
    }
}
