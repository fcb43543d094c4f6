/*
 * Backs a place picker for one timeline entry. initTimeline loads the entry once and derives the
 * current place from it. fetchPoiList and searchPoi both refill the shared showPois list inside
 * poiJob, and starting either one cancels the one already running, so only the newest fill reaches
 * the view. selectPoi and saveCustomName change selectedPoi and write the choice back to the
 * timeline. Both depend on timeline having been loaded first. customAddress carries a renamed
 * place from saveCustomName to savePoi, which compares its uuid with the selected id to decide how
 * to store the choice.
 */
package app.jalnenia.timeline.ui.module.main.timeline.selectpoi

import android.content.Context
import android.text.TextUtils
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.util2.LatlonUtils
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.event.EventParams as AnalyticsParams
import app.jalnenia.timeline.store.repository.CustomAddressRepository
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.data.bean.CustomAddress
import app.jalnenia.timeline.data.bean.LatlonPoint
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.PoiGeoAct
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress.LoadResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.util.UUID

class SelectPoiPresenter : CoroutineMvpPresenter<SelectPoiView>() {
    private var timeline: Timeline? = null
    /**
     * Starts as the place already stored on the timeline, is replaced by a copy in selectPoi, and
     * is changed in place by saveCustomName.
     */
    var selectedPoi: Poi? = null
        private set
    /**
     * The one list instance handed to the view; every fetch or search clears and refills it rather
     * than replacing it.
     */
    private val showPois: ArrayList<Poi>
    /**
     * Null means the last remote request returned no list. Null or empty triggers a request in
     * fetchPoiList, and a non-empty list is reused by later fetches without asking the server
     * again.
     */
    private var remotePois: MutableList<Poi>? = ArrayList<Poi>()
    private var searchResults: MutableList<Poi>? = ArrayList<Poi>()
    private var poiJob: Job? = null
    /**
     * Reset to false at the end of each fill; nothing here sets it to true.
     */
    var isLoading: Boolean = false
    /**
     * Built by saveCustomName for a place that was not custom yet; savePoi saves it again when its
     * uuid matches the selected id.
     */
    private var customAddress = CustomAddress()

    init {
        showPois = ArrayList<Poi>()
    }

    fun fetchPoiList(context: Context, timelineId: String, delay: Long) {
        // Cancelling first keeps two coroutines from clearing and filling showPois at the same
        // time.
        if (poiJob != null) poiJob!!.cancel()
        poiJob = launch {
            // Returns at once if a timeline is already loaded, so timelineId and delay only matter
            // on the first call.
            this@SelectPoiPresenter.initTimeline(timelineId, delay)

            // If the load failed or returned no data, the view is left untouched.
            if (timeline == null) {
                return@launch
            }
            showPois.clear()

            // The list is built in a fixed order: common addresses first, then custom addresses,
            // then remote results.
            val commons =
                this@SelectPoiPresenter.queryCommonAddressPoi(timeline!!.lat, timeline!!.lon)
            if (!commons.isEmpty()) {
                showPois.addAll(commons)
            }

            val customs =
                this@SelectPoiPresenter.queryCustomAddress(timeline!!.lat, timeline!!.lon)
            if (!customs.isEmpty()) {
                showPois.addAll(customs)
            }

            if (remotePois.isNullOrEmpty()) {
                var response = ServiceLocator.poiApi
                    .fetchNearbyPois(timeline?.lat, timeline?.lon, PoiGeoAct.RECD_SELECT)
                setRemotePois(response.data?.list?.toMutableList())
                var count = 0
                val maxCount = 2
                // Retries only while the list is null; an empty list ends the loop. With maxCount
                // 2 there are at most three requests in total.
                while (this@SelectPoiPresenter.remotePois == null && count < maxCount) {
                    response = ServiceLocator.poiApi
                        .fetchNearbyPois(timeline?.lat, timeline?.lon, PoiGeoAct.RECD_SELECT)
                    count++
                    setRemotePois(response.data?.list?.toMutableList())
                }
                val analytics = AnalyticsParams()
                analytics.put("scene", "更改笔记地点推荐")
                analytics.put("centerLocation", "${timeline?.lon},${timeline?.lat}")
                analytics.put("hasResult", isCollectionNotEmpty(this@SelectPoiPresenter.remotePois))
                analytics.put("customPoiShow", isCollectionNotEmpty(showPois))
                EventTracker.trackEvent(context, "poiRecResultShow", analytics)

            }
            if (!remotePois.isNullOrEmpty()) {
                showPois.addAll(remotePois!!)
            }

            // The selected place is moved to the front. For example, if the match is at index 4,
            // it is removed and selectedPoi is put at index 0 with the removed entry's isCustom
            // flag. With -1 the list is shown unchanged and does not contain the selection.
            val i = this@SelectPoiPresenter.updateSelection()
            if (i != -1) {
                val temPoi = showPois.removeAt(i)
                selectedPoi?.isCustom = temPoi.isCustom
                showPois.add(0, selectedPoi!!)
            }
            // If the job was cancelled during the network calls, it stops here before touching the
            // view.
            ensureActive()
            // Failed is reported only when nothing was found and the remote list is null. An empty
            // remote list with no local addresses shows an empty list instead.
            if (showPois.isEmpty() && remotePois == null) {
                view?.showPoiList(showPois, LoadResult.Failed)
            } else {
                view?.showPoiList(showPois)
            }
            isLoading = false
        }
    }


    private fun setSearchResults(searchResults: MutableList<Poi>?) {
        this.searchResults = searchResults
    }

    private fun setRemotePois(remotePois: MutableList<Poi>?) {
        this.remotePois = remotePois
    }

    /**
     * Asks the address API for common addresses inside a range derived from the timeline point.
     * The range comes from LatlonUtils.getRange, with the app's speedThreshold as the third
     * LatlonPoint value. A failed response or null data gives an empty list.
     */
    private suspend fun queryCommonAddressPoi(lat: Double, lon: Double): MutableList<Poi> {
        val latlonRange = LatlonUtils.getRange(LatlonPoint(lat, lon, AppConfig.INSTANCE.speedThreshold))
        val addresses =
            ServiceLocator.addressApi.queryAddressesInRange(latlonRange)
        val pots = ArrayList<Poi>()
        if (addresses.isSuccess) {
            val data = addresses.data
            if (data != null) {
                for (address in data) {
                    val distance =
                        LatlonUtils.distance(lat, lon, address.lat, address.lon).toInt().toString()
                    // The location is written as "lon,lat,WGS84", longitude first.
                    val location = address.lon.toString() + "," + address.lat + ",WGS84"
                    val poi = Poi(
                        address.uuid, address.name,
                        "", "", location,
                        "", "", address.address,
                        distance, "",
                        "", "",
                        "", "", false, true,
                        true
                    )
                    pots.add(poi)
                }
            }
        }
        return pots
    }

    /**
     * Works in two steps: it fetches the ids of custom addresses in range, then loads those
     * addresses by id. It returns an empty list if the first step fails or finds no ids.
     */
    private suspend fun queryCustomAddress(lat: Double, lon: Double): MutableList<Poi> {
        val latlonRange = LatlonUtils.getRange(LatlonPoint(lat, lon, AppConfig.INSTANCE.speedThreshold))
        val response = CustomAddressRepository.fetchCustomIds(latlonRange)
        val pots = ArrayList<Poi>()
        if (!response.isSuccess || !isCollectionNotEmpty(response.data)) {
            return pots
        }
        val ids = response.data!!.toTypedArray<String>()
        val customAddresses = CustomAddressRepository
            .fetchCustomAddresses(ids)
        if (customAddresses.isSuccess) {
            for (address in customAddresses.data!!) {
                // Unlike the common-address case, the distance and location are taken from the
                // stored record rather than recomputed from the timeline point.
                val poi = Poi(
                    address.uuid, address.name,
                    "", "", address.poiLocation,
                    "", "", address.address,
                    address.distance, "",
                    "", "",
                    "", "", false, true,
                    false
                )
                pots.add(poi)
            }
        }
        return pots
    }


    /**
     * Sends the editTimeline analytics event. fromFlag 0 and 1 map to two fixed labels, and any
     * other value maps to a third.
     */
    fun trackEditTimeline(
        created: Boolean, fromFlag: Int,
        containsImage: Boolean, containsNote: Boolean,
        editContent: String,
        src: String
    ) {
        val from: String?
        when (fromFlag) {
            0 -> from = "自动记录"
            1 -> from = "照片导入记录"
            else -> from = "主动记录"
        }
        val context = JalneniaApplication.getInstance()
        val analyticsParams = AnalyticsParams.of("inclPoi", created)
        analyticsParams.put("createFrom", from)
        analyticsParams.put("inclPic", containsImage)
        analyticsParams.put("inclNote", containsNote)
        analyticsParams.put("editContent", editContent)
        analyticsParams.put("src", src)
        EventTracker.trackEvent(context, "editTimeline", analyticsParams)
    }

    /**
     * Loads only once; later calls return without a request, even with a different timelineId.
     */
    suspend fun initTimeline(timelineId: String, delay: Long) {
        if (this.timeline != null) {
            return
        }
        val response = ServiceLocator.timelineApi
            .fetchTimelineAtTime(timelineId, delay)
        if (response.isSuccess) {
            timeline = response.data
            if (timeline != null) {
                // A bound common address takes priority: its distance is computed from the
                // timeline's own coordinates. Otherwise the selection is built from the poi fields
                // stored on the timeline.
                if (timeline?.commonAddress != null) {
                    val common = timeline?.commonAddress
                    val distance = LatlonUtils.distance(
                        timeline!!.lat, timeline!!.lon,
                        common!!.lat, common.lon
                    )
                    selectedPoi = Poi(
                        common.uuid, common.name,
                        "", "", common.lon.toString() + "," + common.lat + ",WGS84",
                        "", "", common.address,
                        distance.toInt().toString(), "",
                        "", "", "", "", true, false,
                        true
                    )
                } else {
                    selectedPoi = Poi(
                        timeline!!.poiId, timeline!!.poiName,
                        timeline!!.poiType, timeline!!.poiTypeCode,
                        timeline!!.poiLocation, "", "",
                        timeline!!.poiAddress, timeline!!.distance, "",
                        timeline!!.province, timeline!!.city,
                        timeline!!.district, "", true, false,
                        false
                    )
                }
            }
        }
    }

    /**
     * Sets the select flag on every entry and returns the index of the last entry whose id equals
     * the selected id. It returns -1 when the list is empty or nothing is selected; in that case
     * the flags are left as they were.
     */
    private fun updateSelection(): Int {
        var position = -1
        if (showPois.isNotEmpty() && selectedPoi != null) {
            var i = 0
            val size = showPois.size
            while (i < size) {
                val poi = showPois[i]
                if (selectedPoi!!.id == poi.id) {
                    position = i
                    poi.select = true

                } else {
                    poi.select = false
                }
                i++
            }
        }
        return position
    }

    fun searchPoi(context: Context, keywords: String) {
        // Empty keywords are ignored and do not cancel a running job.
        if (TextUtils.isEmpty(keywords)) {
            return
        }
        if (poiJob != null) {
            poiJob!!.cancel()
        }
        poiJob = launch {
            // debounce typing before querying
            delay(500L)
            ensureActive()
            // Clearing happens after the wait, so the previous results stay visible while the user
            // keeps typing.
            showPois.clear()
            val response = ServiceLocator.poiApi
                .fetchPois(
                    timeline?.lat, timeline?.lon,
                    PoiGeoAct.AROUND_SEARCH, keywords,
                    AppConfig.pageSize
                )
            setSearchResults(response.data?.list?.toMutableList())
            // A second check after the network call stops a superseded search from changing the
            // list.
            ensureActive()
            if (!searchResults.isNullOrEmpty()) {
                showPois.addAll(searchResults!!)
            }
            val analytics = AnalyticsParams()
            analytics.put("scene", "更改笔记地点搜索")
            analytics.put("searchLocation", "${timeline?.lon},${timeline?.lat}")
            analytics.put("searchQuery", keywords)
            analytics.put("hasResult", isCollectionNotEmpty(searchResults))
            EventTracker.trackEvent(context, "poiSearchResultShow", analytics)
            // The index is ignored here, so in search results the selected entry keeps its place
            // instead of moving to the front.
            updateSelection()
            if (showPois.isEmpty() && searchResults == null) {
                view?.showPoiList(showPois, LoadResult.Failed)
            } else {
                view?.showPoiList(showPois)
            }
            isLoading = false
        }
    }


    /**
     * The source is recorded on the timeline at once, before the coroutine runs.
     */
    fun saveCustomName(context: Context, customName: String, source: Int) {
        timeline?.isOncePlace = source
        launch {
            selectedPoi?.name = customName
            // An existing custom place only has its stored name updated.
            if (selectedPoi!!.isCustom) {
                CustomAddressRepository
                    .updateCustomName(customName, selectedPoi!!.id)
            } else {
                // Otherwise a new custom record is built from the selected place. Its address
                // joins pname, cityname, district and address with no separators.
                customAddress.apply {
                    uuid = UUID.randomUUID().toString()
                    createTime = System.currentTimeMillis()
                    updateTime = createTime
                    name = customName
                    sameId = timeline?.sameId!!
                    address =
                        selectedPoi!!.pname + selectedPoi!!.cityname + selectedPoi!!.district + selectedPoi!!.address
                    distance = selectedPoi!!.distance
                    poiLocation = selectedPoi!!.location
                }
                // The selection now points at the new record, so a later savePoi finds
                // customAddress.uuid equal to selectedPoi.id.
                selectedPoi?.apply {
                    isCustom = true
                    id = customAddress.uuid
                    distance = customAddress.distance
                    address = customAddress.address
                }
                CustomAddressRepository.saveCustomAddress(customAddress)
                val params1 = AnalyticsParams()
                params1.put("scene", "修改地点")
                EventTracker.trackEvent(
                    context,
                    "addCustomPoi",
                    params1
                )
            }
            // In both cases the renamed place is written onto the timeline and stored, and then
            // the view is updated.
            timeline!!.selectPoi(selectedPoi!!)
            CommonAddressDeleter.updateTimelinePoi(timeline!!)
            view?.updatePoi(selectedPoi)
        }
    }

    fun selectPoi(poi: Poi?, analysisParamsSrc: String) {
        if (poi == null) {
            return
        }
        // Working on a copy keeps later edits, such as a rename, from changing the list entry.
        selectedPoi = poi.copy()
        selectedPoi?.select = true
        updateSelection()
        view?.showPoiList(showPois)
        savePoi(analysisParamsSrc)
    }

    private fun savePoi(params: String) {
        launch {
            if (selectedPoi == null) {
                return@launch
            }
            val timeline = timeline
            if (timeline != null) {
                // A timeline at exactly 0.0, 0.0 is treated as having no position. It takes the
                // place's coordinates, but only when both are non-empty, and is then saved.
                if (timeline.lat == 0.0 && timeline.lon == 0.0) {
                    if (isNotEmpty(selectedPoi!!.poiLat) && isNotEmpty(selectedPoi!!.poiLon)) {
                        timeline.lat = selectedPoi!!.poiLat.toDouble()
                        timeline.lon = selectedPoi!!.poiLon.toDouble()
                        timeline.selectPoi(selectedPoi!!)
                        ServiceLocator.timelineApi.saveTimeline(timeline)
                    }
                }
                val hasPoi = timeline.hasPoi()
                val fromWhere = timeline.isFromPicture
                val hasImage = isCollectionNotEmpty(timeline.pictures)
                val hasNote = isNotEmpty(timeline.getNotes())
                this@SelectPoiPresenter.trackEditTimeline(
                    hasPoi,
                    fromWhere,
                    hasImage,
                    hasNote,
                    "地点",
                    params
                )
            }

            // A common address is only bound to the timeline; nothing else is written.
            if (selectedPoi!!.isCommonAddress) {
                CommonAddressDeleter.bindCommonAddress(timeline!!.uuid, selectedPoi!!.id)
                return@launch
            }

            // A different id with isCustom set renames the stored record and then falls through to
            // the shared write at the end. A plain place is written directly. A matching id means
            // the place came from saveCustomName, so its record is saved again before the write.
            if (customAddress.uuid != selectedPoi!!.id) {
                if (selectedPoi!!.isCustom) {
                    CustomAddressRepository.updateCustomName(
                        selectedPoi!!.name,
                        selectedPoi!!.id
                    )
                } else {
                    timeline?.selectPoi(selectedPoi!!)
                    CommonAddressDeleter.updateTimelinePoi(timeline!!)
                    return@launch
                }
            } else {
                CustomAddressRepository.saveCustomAddress(customAddress)
                timeline!!.selectPoi(selectedPoi!!)
                CommonAddressDeleter.updateTimelinePoi(timeline!!)
                return@launch
            }
            timeline!!.selectPoi(selectedPoi!!)
            CommonAddressDeleter.updateTimelinePoi(timeline!!)
        }
    }
}
