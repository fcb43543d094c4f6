/*
 * Builds a time-range analysis from fetched timeline records and hands it to the view.
 * fetchAnalysisDataByTime cancels any earlier run, then walks the records once to collect map
 * markers, photo and note cluster items, per-place stay time, stable and ignored intervals, and
 * the distance travelled. It then ranks places by stay time, merges everything past the twentieth
 * into one entry, and passes an AnalysisResultData to showResult. The cluster items follow through
 * showStablePois. A failed response shows nothing.
 */
package app.jalnenia.timeline.ui.module.main.analysis

import android.content.Context
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.amap.AMapWrap
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.data.bean.AnalysisResultData
import app.jalnenia.timeline.data.bean.LocationPoint
import app.jalnenia.timeline.data.bean.StablePoi
import app.jalnenia.timeline.map.cluster.ClusterItem
import app.jalnenia.timeline.map.cluster.RegionItem
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util2.LatlonUtils
import app.mvp.MvpView
import com.amap.api.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AnalysisPresenter : CoroutineMvpPresenter<AnalysisView>() {

    /**
     * Holds the running analysis so that a new request can cancel the previous one before it
     * starts.
     */
    lateinit var analysisJob: Job

    fun fetchAnalysisDataByTime(
        context: Context, startTime: Long, endTime: Long
    ) {

        // A lateinit property must be checked before its first read; reading it before the first
        // launch would throw.
        if (::analysisJob.isInitialized) {
            analysisJob.cancel()
        }
        analysisJob = launch {

            val response = ServiceLocator.timelineApi.fetchTimelinesBetween(startTime, endTime)
            val locationPoints = ArrayList<LocationPoint>()
            val poiCollects = LinkedHashMap<String, StablePoi>()
            val regionItems = arrayListOf<ClusterItem>()
            if (response.isSuccess) {

                // Counts available sub-timelines, not records, so one record can add several.
                var validPointCount = 0L
                var totalStableInterval = 0L
                var totalIgnoreInterval = 0L

                var distance = 0.0
                var lastEndTime = -1L
                var lastLat = 0.0
                var lastLon = 0.0
                // The overlap and gap logic compare each record with the last kept one, so this
                // relies on the records arriving in start-time order.
                response.data!!.forEach {

                    // Counting happens before the skip checks below, so records skipped for
                    // overlap, missing coordinates or manual deletion still add to
                    // validPointCount.
                    if (!it.isDelete() && it.isAvailableRecord) {
                        it.separateTimelinesToDesc().forEach { timeline ->
                            if (timeline.isAvailableRecord) {
                                validPointCount++
                            }
                        }
                    }

                    // Skips a record that starts before the last kept record ended. While
                    // lastEndTime is still -1 this never triggers, so the first record is always
                    // considered.
                    if (lastEndTime > it.startTime) {
                        return@forEach
                    }
                    // A (0, 0) coordinate is treated as having no location.
                    if (it.lat == 0.0 && it.lon == 0.0) {
                        return@forEach
                    }
                    if (it.isDelete() && it.isManualCreate) {
                        return@forEach
                    }
                    // Deleted records get no icon. Otherwise the first picture path wins; failing
                    // that, an available record gets the photo drawable if it has pictures, or the
                    // note drawable if it has notes. The value is therefore either a picture path
                    // or a drawable resource id.
                    val pictureUrl =
                        if (it.isDelete()) null else it.firstPicturePath ?: if (it.isAvailableRecord) when {
                            // 有图片
                            it.pictures.isNotEmpty() -> R.drawable.ic_photo
                            // 有笔记
                            isNotEmpty(it.getNotes()) -> R.drawable.ic_note
                            else -> null
                        } else null
                    // The same converted point feeds both the marker list and the cluster item.
                    val tempPoint =
                        AMapWrap.convertFromGps(context, LatLng(it.lat, it.lon))
                    locationPoints.add(
                        LocationPoint(
                            tempPoint,
                            it.radius.toFloat(),
                            it.isDelete(),
                            it.usePoiId,
                            pictureUrl
                        )
                    )

                    // Only records with a picture path or icon become cluster items.
                    if (pictureUrl != null) {
                        regionItems.add(
                            RegionItem(
                                tempPoint, pictureUrl, it.usePoiId, it.uuid
                            )
                        )
                    }

                    // Records with a common address are keyed by commonAddressId and carry its
                    // icon. The rest are keyed by poiId, and records with an empty poiId are left
                    // out. The LinkedHashMap keeps first-seen order, which the stable descending
                    // sort preserves for ties.
                    if (!it.isDelete() && it.isPoiVisible) {
                        if (it.commonAddress == null) {
                            if (it.poiId.isNotEmpty()) {
                                if (!poiCollects.containsKey(it.poiId)) {
                                    poiCollects[it.poiId] = StablePoi().apply {
                                        poiId = it.poiId
                                        name = it.name
                                        stableTime += it.intervalTime
                                    }
                                } else {
                                    poiCollects[it.poiId]?.run {
                                        stableTime += it.intervalTime
                                    }
                                }
                            }

                        } else {
                            if (!poiCollects.containsKey(it.commonAddressId)) {
                                poiCollects[it.commonAddressId] = StablePoi().apply {
                                    poiId = it.commonAddressId
                                    name = it.name
                                    stableTime += it.intervalTime
                                    icon = it.poiIcon
                                }
                            } else {
                                poiCollects[it.commonAddressId]?.run {
                                    stableTime += it.intervalTime
                                }
                            }
                        }
                    }

                    // Time on deleted records counts as ignored rather than stable.
                    if (!it.isDelete()) {
                        totalStableInterval += it.intervalTime
                    } else {
                        totalIgnoreInterval += it.intervalTime
                    }

                    // The first kept record only seeds the last position and end time; distance
                    // and gaps start with the second record.
                    if (lastEndTime == -1L) {
                        lastEndTime = it.endTime
                        lastLat = it.lat
                        lastLon = it.lon
                    } else {
                        distance += LatlonUtils.distance(it.lat, it.lon, lastLat, lastLon)
                        // A gap shorter than 600000 ms (ten minutes) counts as ignored. For
                        // example, an end at 10:00 and a next start at 10:05 adds 300000 ms.
                        // Longer gaps are left to fall into totalUnknown.
                        val tempIgnore = it.startTime - lastEndTime
                        if (tempIgnore < 600_000) {
                            totalIgnoreInterval += tempIgnore
                        }
                        lastEndTime = it.endTime
                        lastLat = it.lat
                        lastLon = it.lon
                    }

                }
                // 未纪录
                val totalUnknown =
                    endTime - startTime - totalStableInterval - totalIgnoreInterval

                // Keeps the top 20 places. With 25 places, the list holds 20 entries plus one
                // unnamed entry that sums the other five stay times.
                val stablePois = ArrayList<StablePoi>()
                val examine =
                    poiCollects.values.sortedByDescending { it.stableTime }
                if (examine.size <= 20) {
                    stablePois.addAll(examine)
                } else {
                    stablePois.addAll(examine.subList(0, 20))
                    val others = StablePoi().apply {
                        name = ""
                    }
                    examine.subList(20, examine.size).forEach {
                        others.stableTime += it.stableTime
                    }
                    stablePois.add(others)
                }
                // The place count uses every distinct key in poiCollects, not just the top 20.
                val resultData = AnalysisResultData(
                    startTime,
                    endTime,
                    distance,
                    poiCollects.size.toLong(),
                    validPointCount,
                    totalStableInterval,
                    totalIgnoreInterval,
                    totalUnknown,
                    stablePois,
                    locationPoints
                )
                // The safe call drops the result if no view is attached.
                view?.showResult(resultData)

                if (regionItems.isNotEmpty()) {
                    view?.showStablePois(regionItems)
                }


            }


        }


    }

}
