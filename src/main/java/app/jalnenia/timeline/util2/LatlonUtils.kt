package app.jalnenia.timeline.util2

import app.jalnenia.timeline.data.bean.LatlonPoint
import app.jalnenia.timeline.data.bean.LatlonRange
import app.jalnenia.timeline.util.roundTo6Decimals
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Coordinates: GCJ-02 (the offset Chinese maps use) to WGS-84, distances in metres on the WGS-84 sphere, and
 * the box of a radius around a point.
 */
object LatlonUtils {

    private const val EARTH_RADIUS = 6378137.0
    private const val KRASOVSKY_RADIUS = 6378245.0
    private const val EE = 0.00669342162296594323

    /** Inside the box where Chinese maps carry the GCJ-02 offset (the worker's "in China" setting). */
    @JvmStatic
    fun isInChina(lat: Double, lon: Double) = !(lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271)

    /**
     * The WGS-84 point of a GCJ-02 one (the offset taken at the GCJ-02 point, good to a few metres); points
     * outside China carry no offset.
     */
    @JvmStatic
    fun fromGcj02(lat: Double, lon: Double): LatlonPoint {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) return LatlonPoint(lat, lon)
        val x = lon - 105.0
        val y = lat - 35.0
        var dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x)) +
                (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0 +
                (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0 +
                (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        var dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x)) +
                (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0 +
                (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0 +
                (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        val radLat = lat / 180.0 * PI
        val magic = 1 - EE * sin(radLat) * sin(radLat)
        dLat = dLat * 180.0 / (KRASOVSKY_RADIUS * (1 - EE) / (magic * sqrt(magic)) * PI)
        dLon = dLon * 180.0 / (KRASOVSKY_RADIUS / sqrt(magic) * cos(radLat) * PI)
        return LatlonPoint(lat - dLat, lon - dLon)
    }

    /**
     * "lat,lon" with six decimals, the name of a place that has no other.
     */
    @JvmStatic
    fun formatLatLon(lat: Double, lon: Double): String = "${lat.roundTo6Decimals()},${lon.roundTo6Decimals()}"

    /**
     * Great-circle distance in metres.
     */
    @JvmStatic
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS * asin(sqrt(a))
    }

    /**
     * The box reaching point.radius metres north, south, east and west of the point.
     */
    @JvmStatic
    fun getRange(point: LatlonPoint): LatlonRange {
        val dLat = Math.toDegrees(point.radius / EARTH_RADIUS)
        val dLon = Math.toDegrees(point.radius / (EARTH_RADIUS * cos(Math.toRadians(point.lat))))
        return LatlonRange().apply {
            minLat = point.lat - dLat
            maxLat = point.lat + dLat
            minLon = point.lon - dLon
            maxLon = point.lon + dLon
        }
    }
}
