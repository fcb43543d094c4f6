/*
 * Loads a place list for the search screen and applies the chosen place to one timeline entry.
 * Initialization fetches that timeline and returns an empty page, so results appear only after
 * search stores a keyword and refreshes, which runs loadRemote and then queryPois. The cached
 * timeline is shared state: it supplies the coordinates and search mode for queries, and savePoi
 * changes it. savePoi runs in a coroutine, logs an analytics event, updates or removes saved
 * addresses, and then tells the view to close.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit.poi.search

import android.content.Context
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.PoiGeoAct
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.util.isNotEmpty
import kotlinx.coroutines.launch

class SearchPoiPresenter(private val context: Context,
                         private val timelineId: String) : BaseRefreshAndLoadMorePresenter<ListLoadCallback<Poi>, Poi>() {

    /**
     * Only search changes it; the activity reads it for analytics.
     */
    var keyword = ""
        private set

    /**
     * Stays null if the fetch in doInitializeAsync fails or returns no data; queries then send
     * null coordinates and savePoi skips every change.
     */
    private var timeline: Timeline? = null

    val currentTimeline: Timeline?
        get() = timeline

    /**
     * Cursor and token are ignored, so each refresh repeats the same query.
     */
    override suspend fun loadRemote(cursor: String?, token: String?): Result<PagedResponse<Poi>> {
        return queryPois()
    }

    /**
     * createFrom maps 0 and 1 to their own labels, and any other value, for example 2, to the
     * third label.
     */
    fun trackEditTimeline( hasPoi : Boolean, createFrom : Int, hasPicture : Boolean, hasNote : Boolean, editContent : String, src : String ){
        val createFromString : String = when(createFrom){
            0 -> "自动记录"
            1 -> "照片导入记录"
            else ->"主动记录"
        }
        EventTracker.trackEvent(
            JalneniaApplication.getInstance(), "editTimeline",
            EventParams.of("inclPoi", hasPoi)
                .put("createFrom", createFromString)
                .put("inclPic", hasPicture)
                .put("inclNote",hasNote)
                .put("editContent", editContent)
                .put("src",src))
    }

    suspend fun queryPois(): Result<PagedResponse<Poi>> {
        val latitude: Double? = timeline?.lat
        val longitude: Double? = timeline?.lon
        // Manually created timelines use CUS_SEARCH; all others, including a null timeline, use
        // AROUND_SEARCH.
        val action = if (timeline?.isManualCreate == true) PoiGeoAct.CUS_SEARCH else PoiGeoAct.AROUND_SEARCH
        return ServiceLocator.poiApi.fetchPois(
                latitude,
                longitude,
                action,
                keyword,
                AppConfig.INSTANCE.updateIntervalMs
        )
    }

    /**
     * A failed timeline fetch is ignored, and the method always reports success with an empty
     * page.
     */
    override suspend fun doInitializeAsync(cursor: String?, token: String?): Result<PagedResponse<Poi>> {
        val timelineResult = ServiceLocator.timelineApi.fetchTimelineAtTime(timelineId, 0)
        if (timelineResult.isSuccess) {
            timelineResult.data?.let { timeline = it }
        }
        return Result.fromApiSuccess(ResponseFactory.createPage(emptyList()))
    }

    fun search(keyword: String) {
        // Stored before refresh because loadRemote reads it through queryPois.
        this.keyword = keyword
        refresh()
    }

    fun savePoi( poi: Poi?, src: String ) {
        launch {
           val timeline = this@SearchPoiPresenter.timeline
           if (poi != null && timeline != null) {
               // Selecting this id removes the timeline item instead of setting a place.
               if (poi.id == "POI_INVISIBLE_ID") {
                   ServiceLocator.timelineApi.removeTimelineItem(timeline.uuid)
               } else {
                   // Coordinates are copied only when the timeline sits at exactly (0.0, 0.0) or
                   // was created manually, and the place has both coordinates. For example, a
                   // timeline at (0.0, 0.0) and a place at "31.2", "121.4" gets those values.
                   if ((timeline.lat == 0.0 && timeline.lon == 0.0 || timeline.isManualCreate)
                       && (isNotEmpty(poi.poiLat) && isNotEmpty(poi.poiLon))) {
                       timeline.lat= poi.poiLat.toDouble()
                       timeline.lon = poi.poiLon.toDouble()
                       timeline.selectPoi(poi)
                       CommonAddressDeleter.updateAddress(timeline)
                   }
                   // Logged after any coordinate update, so hasPoi reflects the new selection.
                   trackEditTimeline(timeline.hasPoi(),
                       timeline.isFromPicture,
                       timeline.pictures.isCollectionNotEmpty(),
                       isNotEmpty(timeline.getNotes()),
                       "地点",src)
                   if (!poi.isCommonAddress) {
                       timeline.selectPoi(poi)
                       CommonAddressDeleter.saveAddress(timeline)
                   } else {
                       CommonAddressDeleter.deleteCommonAddress(timeline.uuid, poi.id)
                   }

               }
           }
            (getView() as? SearchPoiListener)?.onSearchRefresh()
        }
    }
}
