/*
 * Drives the edit screen for one timeline entry: it holds the bound Timeline, builds the place
 * list shown to the view and writes the user's choices back through the repositories. bindTimeline
 * must run first, because the loaders do nothing without a timeline, and search, selection and
 * renaming dereference it with !!. Each load runs on mainScope, clears and refills the shared
 * showPois list, then passes it to rootView, so a later load replaces what an earlier one showed.
 * Nearby results stay cached in locations across reloads, while search results are kept apart in
 * searchResults.
 */
package app.jalnenia.timeline.mvp.presenter

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.base.BasePresenter
import app.jalnenia.timeline.bean.CustomAddress
import app.jalnenia.timeline.bean.Note
import app.jalnenia.timeline.bean.Poi
import app.jalnenia.timeline.bean.Timeline
import app.jalnenia.timeline.mvp.model.EditModel
import app.jalnenia.timeline.mvp.view.EditView
import app.jalnenia.timeline.mvp.view.LoadStatus
import app.jalnenia.timeline.repository.CustomAddressRepository
import app.jalnenia.timeline.repository.NoteRepository
import app.jalnenia.timeline.repository.TimelineRepository
import app.jalnenia.timeline.util.AppLogger
import app.jalnenia.timeline.util.CoordinateConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.UUID

class EditPresenter : BasePresenter<EditView>(), LifecycleObserver {

    private val editModel: EditModel by lazy { EditModel() }
    private val mainScope: CoroutineScope by lazy { MainScope() }

    private var timeline: Timeline? = null
    /**
     * Cached nearby results: once non-empty they are reused by later getLocations calls, such as
     * the reload after saveCustomName, instead of being fetched again.
     */
    private var locations: ArrayList<Poi>? = arrayListOf()
    private var searchResults: ArrayList<Poi>? = arrayListOf()
    /**
     * The single list handed to the view; each load clears it first, so the view gets what the
     * most recent load built.
     */
    private val showPois: ArrayList<Poi> = arrayListOf()

    /**
     * Built by bindTimeline, replaced by selectPoi and renamed in place by saveCustomName; its id
     * is what markSelectedPoi matches against.
     */
    private var selectedPoi: Poi? = null
        private set

    private val notes: ArrayList<Note> = arrayListOf()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        // Stops pending loads and saves launched on mainScope once the owner is destroyed.
        mainScope.cancel()
    }

    /**
     * 加载周边点
     */
    fun getLocations() {
        if (timeline != null) {
            mainScope.launch {

                showPois.clear()

                // 自定义位置
                val poiTimeline = editModel.getTimelinePois(timeline!!)
                poiTimeline?.let {
                    showPois.addAll(it)
                }

                // 自定义POI
                val poiCustoms = editModel.getCustomPois(timeline!!)
                poiCustoms?.let {
                    showPois.addAll(it)
                }

                // 已有邻近位置时不再请求
                if (locations.isNullOrEmpty()) {
                    // One first request plus up to two retries while the result is null: count
                    // goes 0, 1, 2, so at most three calls; an empty non-null list is accepted
                    // without a retry.
                    var count = 0
                    //邻近位置
                    locations = editModel.getNearbyPois(timeline?.lat!!, timeline?.lon!!)
                    while (locations == null && count < 2) {
                        count++

                        AppLogger.warn(logTag, "正在重试")
                        locations = editModel.getNearbyPois(timeline?.lat!!, timeline?.lon!!)
                    }

                }
                if (!locations.isNullOrEmpty()) {
                    if (locations!!.size > 1) {
                        // Only nearby results are sorted, by numeric distance ascending, and they
                        // come after the timeline and custom POIs; an empty distance counts as
                        // 0.0, so "120", "", "35" end up as "", "35", "120".
                        locations!!.sortWith(object : Comparator<Poi> {
                            override fun compare(o1: Poi, o2: Poi): Int {
                                val distance0 = if (o1.distance.isEmpty()) 0.0 else o1.distance.toDouble()
                                val distance1 = if (o2.distance.isEmpty()) 0.0 else o2.distance.toDouble()
                                return compareValues(distance0, distance1)
                            }
                        })
                    }
                    showPois.addAll(locations!!)
                }

                // If the selection is in the list, its entry is dropped and the selectedPoi object
                // itself goes to index 0, taking over the entry's isCustom flag; if it is absent
                // it is not shown.
                val selectIndex = markSelectedPoi()
                if (selectIndex != -1) { //从列表中删除
                    val poi = showPois.removeAt(selectIndex)
                    selectedPoi?.isCustom = poi.isCustom
                    showPois.add(0, selectedPoi!!)
                }

                // Failure only when nothing can be shown and the nearby request still returned
                // null; a cached or empty nearby list counts as success.
                if (showPois.isEmpty() && locations == null) {
                    //失败
                    rootView?.setPois(showPois, LoadStatus.Failed)
                } else {
                    rootView?.setPois(showPois)
                }
            }
        }
    }

    /**
     * Sets select on each item by id equality with selectedPoi and returns the index of the last
     * match, or -1 when the list is empty, nothing is selected or no id matches.
     */
    private fun markSelectedPoi(): Int {

        var findIndex = -1

        if (showPois.isNotEmpty() && selectedPoi != null) {
            for ((index, item) in showPois.withIndex()) {
                if (selectedPoi!!.id == item.id) {
                    findIndex = index
                    item.select = true
                } else {
                    item.select = false
                }
            }

        }

        return findIndex
    }

    /**
     * 获取笔记
     */
    fun getNotes() {
        if (timeline != null) {
            mainScope.launch {
                notes.clear()
                // Notes are looked up by the timeline's uuid within its start and end time; a null
                // result leaves the list empty, and the view still receives it.
                val tempNotes = editModel.getNotes(timeline?.uuid!!, timeline!!.startTime, timeline!!.endTime)
                if (tempNotes != null) {
                    notes.addAll(tempNotes)
                }
                // 置入
                rootView?.setNotes(notes)
            }
        }
    }

    fun bindTimeline(timeline: Timeline) {
        this.timeline = timeline
        // A common address takes precedence: its POI gets the distance from the timeline's
        // coordinates, truncated to a whole number, so 152.7 becomes "152".
        if (timeline.commonAddress != null) {
            val uuid = timeline.commonAddress!!.uuid
            val name = timeline.commonAddress!!.name
            val distanceOrg = CoordinateConverter.calculateDistance(timeline.lat, timeline.lon, timeline.commonAddress!!.lat, timeline.commonAddress!!.lon)
            val distance = distanceOrg.toInt().toString()
            val address = timeline.commonAddress!!.address
            // Longitude comes before latitude, and the datum is tagged WGS84.
            val location = "${timeline.commonAddress!!.lon},${timeline.commonAddress!!.lat},WGS84"
            selectedPoi = Poi(uuid, name, null, null, location, null, null, address, distance, null, null, null, null, null, true, false, true)
        } else {
            // Otherwise the selection is rebuilt from the POI fields stored on the timeline
            // itself.
            selectedPoi = Poi(timeline.poiId, timeline.poiName, timeline.poiType, timeline.poiTypeCode, timeline.poiLocation,
                    null, null, timeline.poiAddress, timeline.distance, null, timeline.province, timeline.city, timeline.district,
                    null, true, false, false)
        }
    }

    /**
     * 检索
     * @param keywords 检索
     */
    fun searchLocations(keywords: String) {
        // Empty keywords are ignored and the current list stays.
        if (!TextUtils.isEmpty(keywords)) {
            mainScope.launch {

                showPois.clear()

                // Search is centred on the timeline's coordinates; results go to searchResults,
                // leaving the nearby cache for the next getLocations.
                searchResults = editModel.searchPois(keywords, timeline?.lat!!, timeline?.lon!!)
                if (!searchResults.isNullOrEmpty()) {
                    showPois.addAll(searchResults!!)
                }

                // Unlike getLocations, the whole list is sorted by distance and the selection is
                // only marked, not moved to the top.
                if (showPois.size > 1) {
                    showPois.sortWith(object : Comparator<Poi> {
                        override fun compare(o1: Poi, o2: Poi): Int {
                            val distance0 = if (o1.distance.isEmpty()) 0.0 else o1.distance.toDouble()
                            val distance1 = if (o2.distance.isEmpty()) 0.0 else o2.distance.toDouble()
                            return compareValues(distance0, distance1)
                        }
                    })
                }

                markSelectedPoi()

                // Null searchResults with an empty list means the search failed; an empty non-null
                // result is shown as an empty list.
                if (showPois.isEmpty() && searchResults == null) {
                    //失败
                    rootView?.setPois(showPois, LoadStatus.Failed)
                } else {
                    rootView?.setPois(showPois)
                }
            }

        }
    }

    /**
     * 选中
     * @param tempPoi poi
     */
    fun selectPoi(tempPoi: Poi) {
        //替换
        this.selectedPoi = tempPoi.copy()
        // The copy is marked selected and matched by id, so the view refreshes before the change
        // is persisted.
        selectedPoi?.select = true

        markSelectedPoi()

        rootView?.setPois(showPois)

        mainScope.launch {
            // A common address is saved only as the timeline's common address id; any other POI is
            // set on the timeline and the whole timeline is written back.
            if (tempPoi.isCommonAddress) {
                //常用位置
                TimelineRepository.updateTimelineCommonAddress(timeline!!.uuid, tempPoi.id)
            } else {
                timeline?.poi = tempPoi
                // 更新
                TimelineRepository.updateTimeline(timeline)
            }
        }

    }

    fun saveCustomName(customName: String, oncePlace: Int) {
        // oncePlace is set on the timeline at once, outside the coroutine.
        timeline?.oncePlace = oncePlace
        mainScope.launch {
            selectedPoi?.name = customName
            // An already custom POI only gets its name updated by id; otherwise a new
            // CustomAddress is inserted.
            if (selectedPoi!!.isCustom) {
                //更新
                CustomAddressRepository.updateCustomName(customName, selectedPoi!!.id)
            } else {
                //插入
                val customAddress = CustomAddress()
                customAddress.uuid = UUID.randomUUID().toString()
                customAddress.createTime = System.currentTimeMillis()
                customAddress.updateTime = customAddress.createTime
                customAddress.name = customName
                customAddress.sameId = timeline?.sameId!!
                // Joins pname, cityname, district and address with no separator.
                customAddress.address = "${selectedPoi!!.pname}${selectedPoi!!.cityname}${selectedPoi!!.district}${selectedPoi!!.address}"
                customAddress.distance = selectedPoi!!.distance
                customAddress.poiLocation = selectedPoi!!.location
                CustomAddressRepository.saveCustomAddress(customAddress)

                // The selection becomes the new custom POI under the new uuid, so the timeline
                // update below and later renames point at the saved record.
                selectedPoi?.isCustom = true
                selectedPoi?.id = customAddress.uuid
                selectedPoi?.distance = customAddress.distance
                selectedPoi?.address = customAddress.address
            }
            // Renames through the timeline's sameId, then reloads; with nearby results cached,
            // only the timeline and custom POIs are fetched again.
            TimelineRepository.updateCustomName(customName, selectedPoi!!.id, timeline!!.sameId, true)
            // 更新列表
            getLocations()
        }

    }

    fun deleteNote(note: Note) {
        mainScope.launch {
            // Deletes first, then getNotes reloads the list in its own coroutine.
            NoteRepository.deleteNote(note)
            getNotes()
        }
    }

    fun deleteTimeline(func: () -> Unit) {
        mainScope.launch {
            TimelineRepository.deleteTimeline(timeline)
            // The callback runs only after the delete returns.
            func()
        }
    }

    /**
     * Null only until bindTimeline has run.
     */
    fun getSelectedPoi() = selectedPoi
}
