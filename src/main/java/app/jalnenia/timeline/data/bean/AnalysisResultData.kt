/*
 * Summarizes a span of recorded location data: its start and end times, distance, counts, and the
 * time split into stable, active and gap durations, along with the stable points and location
 * points themselves. The percent methods divide one duration by the sum of all three, and the
 * string methods format values through DateUtils and fill them into string resources from the
 * caller's Context.
 */
package app.jalnenia.timeline.data.bean

import android.content.Context
import app.jalnenia.timeline.R
import app.jalnenia.timeline.annotation.FieldAnnotation
import app.jalnenia.timeline.util.roundTo2Decimals
import app.jalnenia.timeline.util2.DateUtils
import java.io.Serializable

/**
 * The three durations share one unit because they are added together.
 */
data class AnalysisResultData(
    val startTime: Long,
    val endTime: Long,
    val totalDistance: Double,
    val poiCount: Long,
    val recordCount: Long,
    val stableTime: Long,
    val activeTime: Long,
    val gapTime: Long,
    @FieldAnnotation
    val stablePoiList: MutableList<StablePoi>,
    @FieldAnnotation
    val locationList: MutableList<LocationPoint>
) : Serializable {

    private fun getHourMinuteString(context: Context, time: Long) = DateUtils.formatDuration(context, time)

    private fun getTotalTime() = stableTime + activeTime + gapTime

    /**
     * With stable 30, active 60 and gap 10, the total is 100 and this returns 0.3; a zero total
     * returns 0.0 instead of dividing.
     */
    fun getStableTimePercent() = if (getTotalTime() == 0L) 0.0 else stableTime.toDouble() / getTotalTime()

    fun getStableTimeString(context: Context): String = context.getString(R.string.stableTime_format, getHourMinuteString(context, stableTime))

    fun getActiveTimePercent() = if (getTotalTime() == 0L) 0.0 else activeTime.toDouble() / getTotalTime()

    fun getActiveTimeString(context: Context): String = context.getString(R.string.activeTime_format, getHourMinuteString(context, activeTime))

    fun getGapTimePercent() = if (getTotalTime() == 0L) 0.0 else gapTime.toDouble() / getTotalTime()

    fun getGapTimeString(context: Context): String = context.getString(R.string.gapTime_format, getHourMinuteString(context, gapTime))

    /**
     * The distance is divided by 1000 before roundTo2Decimals, so 12345.0 becomes 12.345 first.
     */
    fun getTotalDistanceString(context: Context): String = context.getString(R.string.total_distance_format, totalDistance.div(1000).roundTo2Decimals().toString())

    fun getPoiCountString(context: Context): String = context.getString(R.string.poi_count_format, poiCount)

    fun getRecordCountString(context: Context): String = context.getString(R.string.record_count_format, recordCount)

    /**
     * When the total is nonzero this equals 1 minus the gap fraction, so the example above gives
     * 0.9; a zero total gives 0.0.
     */
    fun getRecordPercent() = getActiveTimePercent() + getStableTimePercent()

    /**
     * A span within one day shows one relative date; otherwise the start and end dates are joined
     * with " ~ ".
     */
    fun getDateString(context: Context) = if (DateUtils.isSameDay(startTime, endTime)) {
        DateUtils.formatRelativeDate(context, startTime)
    } else {
        DateUtils.formatRelativeDate(context, startTime) + " ~ " + DateUtils.formatRelativeDate(context, endTime)
    }
}
