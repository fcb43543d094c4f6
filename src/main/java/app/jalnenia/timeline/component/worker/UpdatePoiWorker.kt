/*
 * Fetches timelines in batches, at most once every two minutes through the IntervalGate base, and
 * attaches point-of-interest details to them. advance calls startUpdateTimelinePoi, which launches
 * on the main scope and calls downloadPoi between suspend() and resume(). downloadPoi keeps one
 * timeline per sameId and builds "lon,lat" keys rounded to six decimals. It sends those keys as a
 * JSON list, posts each matched result back with addPoi, then calls itself for the next batch.
 */
package app.jalnenia.timeline.component.worker

import android.app.Application
import android.content.Context
import app.jalnenia.timeline.user.UserSession
import app.jalnenia.timeline.util.roundTo6Decimals
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.common.log.Logger
import app.throttle.IntervalGate
import java.util.concurrent.TimeUnit

class UpdatePoiWorker : IntervalGate() {

    companion object {
        /**
         * A single shared instance, so every caller works on the same gate state and coroutine
         * scope.
         */
        private val instance = UpdatePoiWorker()
        fun getInstance() = instance
    }

    private val scope = MainScope()

    override fun getIntervalMillis(application: Application): Long {
        return TimeUnit.MINUTES.toMillis(2)
    }

    override fun advance(application: Application) {
        super.advance(application)
        startUpdateTimelinePoi(application)
    }

    private suspend fun downloadPoi(context: Context) {
        try {
            if (!LoginGuard.check(context)) return
            val timelineList = ServiceLocator.timelineApi().fetchTimelinesSince(UserSession.getInstance(context).multiPoiLimit.toLong())
            if (!timelineList.isSuccess) return
            val data = timelineList.data!!
            val uniqueTimelineList = hashMapOf<String, Timeline>()
            // Keeps only the first timeline seen for each sameId, so a group of timelines sharing
            // a sameId gets one lookup and one addPoi call.
            for (timeline in data) {
                if (!uniqueTimelineList.containsKey(timeline.sameId)) {
                    uniqueTimelineList[timeline.sameId] = timeline
                }
            }
            val nearbyList = arrayListOf<String>()
            for (timeline in uniqueTimelineList.values) {
                // Longitude comes first; the loop below rebuilds the same string to find each
                // timeline's entry in the returned map.
                nearbyList.add("${timeline.lon.roundTo6Decimals()},${timeline.lat.roundTo6Decimals()}")
            }
            if (nearbyList.isEmpty()) return
            val poiList = ServiceLocator.poiApi().fetchPoiDetail(JsonUtils.toJson(nearbyList))
            if (!poiList.isSuccess) return
            val data2 = poiList.data!!
            var missing = false
            for (currentTimeline in uniqueTimelineList.values) {
                // A timeline with no entry in the map sets missing, which ends the recursion after
                // this batch.
                data2["${currentTimeline.lon.roundTo6Decimals()},${currentTimeline.lat.roundTo6Decimals()}"]?.also {
                    if (isSuspended) {
                        ServiceLocator.timelineApi().addPoi(currentTimeline.sameId, it)
                    }
                } ?: run { missing = true }
            }
            // Fetches the next batch and repeats until a batch is empty, a request fails, a
            // timeline has no POI entry or an exception is logged.
            if (missing) return
            downloadPoi(context)
        } catch (e: Exception) {
            Logger.w(e, null)
        }
    }

    fun startUpdateTimelinePoi(context: Context) {
        // Skips the launch while isSuspended is set.
        if (isSuspended) return
        scope.launch {
            suspend()
            // downloadPoi catches Exception itself, so resume() is still reached when a request
            // throws.
            downloadPoi(context)
            resume()
        }
    }
}
