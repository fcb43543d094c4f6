/*
 * Builds the list of places a user can pick for one timeline entry, and applies the pick back to
 * that entry. doInitializeAsync loads the entry, stores it with its selected POI id, and finds
 * saved common addresses near its point. fetchPoiList then combines those with nearby POIs from
 * the POI API, so it relies on that state being set first; otherwise it queries with null
 * coordinates. savePoi and saveCommonAddress run in launched coroutines and ask the view to
 * refresh when done.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit.poi.recommend

import android.content.Context
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util2.LatlonUtils
import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.LatlonPoint
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.PoiGeoAct
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.launch

class RecommendPoiPresenter(
        private val context: Context,
        private val timelineId: String) :
        BaseRefreshAndLoadMorePresenter<ListLoadCallback<Poi>, Poi>() {

    /**
     * Set only by doInitializeAsync; stays null if that fetch fails, and then savePoi only
     * triggers the view refresh.
     */
    private var timeline: Timeline? = null
    private val pois = ArrayList<Poi>()
    /**
     * Filled once during initialisation and put at the front of the list on every later fetch.
     */
    private val customPois = ArrayList<Poi>()
    /**
     * Starts empty and is read by PoiSelectComparator to flag the selected POI and sort it first.
     */
    internal var selectedPoiId: String? = ""
        private set

    override suspend fun doInitializeAsync(token: String?, lastId: String?): Result<PagedResponse<Poi>> {
        // Even when this fetch fails, the POI list is still requested below.
        val response = ServiceLocator.timelineApi().fetchTimelineAtTime(timelineId, 0L)
        if (response.isSuccess()) {
            response.data?.let {
                timeline = it
                selectedPoiId = it.getPoiIdValue()
                customPois.addAll(queryCommonAddressPoi(it.lat, it.lon))
            }
        }
        return fetchPoiList()
    }

    override suspend fun loadRemote(token: String?, lastId: String?): Result<PagedResponse<Poi>> {
        return fetchPoiList()
    }


    /**
     * 跟踪事件，用于编辑时间线
     */
    fun trackEditTimeline(inclPoi: Boolean, createFrom: Int, inclPic: Boolean,
                          inclNote: Boolean,
                          editContent: String,
                          src: String) {
        // Codes 0 and 1 have their own labels; any other value, negatives included, gets the third
        // label.
        val createFromValue = when (createFrom) {
            0 -> "自动记录"
            1 -> "照片导入记录"
            else -> "主动记录"
        }
        EventTracker.trackEvent(JalneniaApplication.getInstance(), "editTimeline",
                EventParams.of("inclPoi", inclPoi)
                        .put("createFrom", createFromValue)
                        .put("inclPic", inclPic)
                        .put("inclNote", inclNote)
                        .put("editContent", editContent)
                        .put("src", src))
    }


    suspend fun fetchPoiList(): Result<PagedResponse<Poi>> {

        val response = ServiceLocator
                .poiApi().fetchNearbyPois(timeline?.lat, timeline?.lon, PoiGeoAct.RECD_SELECT)

        // With no list in the response, this logs a no-result event and returns an empty page
        // without touching pois.
        val nearbyPois = response.data?.list ?: run {
            EventTracker.trackEvent(context, "poiRecResultShow", EventParams()
                    .put("scene", "更改笔记地点推荐")
                    .put("centerLocation", "${timeline?.lon},${timeline?.lat}")
                    .put("hasResult", false)
                    .put("customPoiShow", isCollectionNotEmpty(customPois)))

            return Result.fromApiSuccess(ResponseFactory.createPage(emptyList<Poi>()))
        }

        // pois is reused across fetches, so it is cleared before common addresses and then nearby
        // POIs are added, in that order.
        pois.clear()
        pois.addAll(customPois)
        pois.addAll(nearbyPois)
        // The sort is stable, so only the selected POI moves up; for example, [commonA, nearbyB
        // (selected), nearbyC] becomes [nearbyB, commonA, nearbyC].
        if (pois.size > 1) {
            pois.sortWith(PoiSelectComparator(this))
        }
        //取消选择
        val poiInvisible = Poi.POI_INVISIBLE
        // This one shared instance has its flag reset on each fetch and is inserted after sorting,
        // so it is always at index 0.
        poiInvisible.select = selectedPoiId == "POI_INVISIBLE_ID"
        pois.add(0, poiInvisible)


        EventTracker.trackEvent(context, "poiRecResultShow",
                EventParams()
                        .put("scene", "更改笔记地点推荐")
                        .put("centerLocation", "${timeline?.lon},${timeline?.lat}")
                        .put("hasResult", isCollectionNotEmpty(pois))
                        .put("customPoiShow", isCollectionNotEmpty(customPois)))

        return Result.fromApiSuccess(ResponseFactory.createPage(pois))
    }

    /**
     * 查询常用地址点
     */
    suspend fun queryCommonAddressPoi(lat: Double, lon: Double): List<Poi> {
        // The range comes from LatlonUtils around this point. On a failed query the result is an
        // empty list.
        val point = LatlonPoint(lat, lon, AppConfig.INSTANCE.speedThreshold)
        val range = LatlonUtils.getRange(point)
        val result = ServiceLocator.addressApi().queryAddressesInRange(range)
        val commonAddressPoi = mutableListOf<Poi>()
        if (result.isSuccess()) {
            result.data?.forEach { commonAddressPoi.add(createPoi(it, lat, lon)) }
        }
        return commonAddressPoi
    }


    /**
     * 保存常用地址
     */
    fun saveCommonAddress(commonAddressId: String, src: String) {
        // Loads the address, turns it into a POI measured from the timeline's point, and passes it
        // to savePoi, which launches its own coroutine.
        launch {
            val result = ServiceLocator.addressApi().fetchAddress(commonAddressId)
            if (result.isSuccess()) {
                // The !! throws if a successful result carries no data.
                val poi = createPoi(result.data!!, timeline?.lat, timeline?.lon)
                savePoi(poi, src)
            }
        }
    }


    fun savePoi(poi: Poi?, src: String) {
        launch {
            // If the timeline or the POI is null, nothing is saved, but the view is still
            // refreshed.
            timeline?.let { timeline ->
                if (poi != null) {
                    //选择不可见
                    if (poi.id == "POI_INVISIBLE_ID") {
                        // Picking the invisible entry removes the timeline item instead of
                        // updating it.
                        ServiceLocator.timelineApi().removeTimelineItem(timeline.uuid)
                    } else {//更新时间线
                        //修改迹点
                        if (timeline.lat == 0.0 && timeline.lon == 0.0
                                && poi.poiLat.isNotEmpty() && poi.poiLon.isNotEmpty()) {
                            // Only when the entry has no location (both 0.0) and the POI has
                            // coordinates does the entry take the POI's position and save it.
                            timeline.lat = poi.poiLat.toDouble()
                            timeline.lon = poi.poiLon.toDouble()
                            timeline.selectPoi(poi)
                            CommonAddressDeleter.updateTimelineLocation(timeline)
                        }

                        // hasPoi is read after any selectPoi call above, so it can already include
                        // this POI.
                        trackEditTimeline(timeline.hasPoi(),
                                timeline.isFromPicture, isCollectionNotEmpty(timeline.pictures),
                                timeline.getNotes().isNotEmpty(), "地点",
                                src)

                        //非常用地址
                        if (!poi.isCommonAddress) {
                            // Only non-common POIs become the entry's POI; common addresses go to
                            // removeCommonAddressPoi with the entry and POI ids.
                            timeline.selectPoi(poi)
                            CommonAddressDeleter.updateTimelinePoi(timeline)
                        } else {//是常用地址，不更改迹点地址
                            CommonAddressDeleter.removeCommonAddressPoi(timeline.uuid, poi.id)
                        }
                    }
                }
            }
            (view as? RecommendPoiListener)?.onRecommendRefresh()
        }
    }


    private fun createPoi(address: CommonAddress, lat: Double?, lon: Double?): Poi {
        // The distance is cut to an integer string, so 152.9 becomes "152"; a missing point gives
        // "0".
        val distance = if (lat == null || lon == null) "0" else {
            LatlonUtils.distance(lat, lon, address.lat, address.lon)
                    .toInt().toString()
        }
        // The location is longitude first, for example lon 116.4 and lat 39.9 give
        // "116.4,39.9,WGS84". The isCommonAddress flag is what savePoi checks.
        return Poi(id = address.uuid, name = address.name, address = address.address, distance = distance, icon = address.icon,
                location = address.lon.toString() + "," + address.lat.toString() + ",WGS84",
                isCommonAddress = true,
                isCustom = true)
    }

}
