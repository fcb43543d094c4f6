/*
 * Presenter behind the timeline edit screen. It binds one timeline's chosen place, notes and
 * pictures, fills a place list from custom, common, nearby or searched places, and writes edits
 * back through repositories and the API. bindTimeline, either called directly or through
 * queryTimeline, must run before the other methods, since most of them read timeline and
 * selectedPoi. loadLocations and searchLocations rebuild the shared showPois list and flag the
 * selected entry before handing it to the view. All coroutine work runs on one MainScope that is
 * cancelled at ON_DESTROY.
 */
package app.jalnenia.timeline.ui.module.timeline.edit

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BasePresenter
import app.jalnenia.timeline.common.config.location.LocationConfig
import app.jalnenia.timeline.common.config.paging.PageConfig
import app.jalnenia.timeline.common.util.DistanceUtil
import app.jalnenia.timeline.common.util.LogUtils
import app.jalnenia.timeline.common.util.ToastUtils
import app.jalnenia.timeline.core.repository.CustomAddressRepository
import app.jalnenia.timeline.core.repository.LocationRepository
import app.jalnenia.timeline.core.repository.PictureRepository
import app.jalnenia.timeline.core.repository.TimelineRepository
import app.jalnenia.timeline.core.source.ApiProvider
import app.jalnenia.timeline.data.bean.CustomAddress
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.Timeline
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import media.photo.util.PhotoParser
import java.util.UUID

/**
 * Registered as a lifecycle observer so that onDestroy can cancel every coroutine this presenter
 * started.
 */
class EditTimelinePresenter : BasePresenter<EditTimelineView>(), LifecycleObserver {
    private var timeline: Timeline? = null
    private val repository by lazy { LocationRepository() }

    //保存附近的地址
    private var nearbyPois: ArrayList<Poi>? = ArrayList()

    //搜索到的地址
    private var searchResults: ArrayList<Poi>? = ArrayList()

    //展示给用户的地址
    private var showPois: ArrayList<Poi> = ArrayList()

    //当前的地址
    var selectedPoi: Poi? = null
        private set

    /**
     * Set from isTimelineEditable at bind time and forced to true once the user picks a place.
     * While it is false, loadLocations offers alternative places.
     */
    var editable: Boolean = false
        private set

    val pictures: ArrayList<Picture> = ArrayList()

    /**
     * One instance is reused for the presenter's lifetime. savePoi compares its uuid with the
     * selected place to tell whether that place is the custom address created in saveCustomName.
     */
    private var customAddress: CustomAddress = CustomAddress()

    private val scope by lazy { MainScope() }

    /**
     * Captured from inside the load coroutine so that searchLocations can cancel a load that is
     * still running.
     */
    private var loadJob: Job? = null

    private var searchJob: Job? = null

    /**
     * True while loadLocations runs. A second call made during that time returns without doing
     * anything.
     */
    var loading = false

    var notes: String = ""

    /**
     * A null timeline is not editable. A confirmed one (isConfirm == 1) is editable, and so is any
     * timeline with a non-empty commonAddressId. For example, isConfirm 0 with commonAddressId ""
     * gives false.
     */
    private fun isTimelineEditable(timeline: Timeline?): Boolean {
        if (timeline == null) {
            return false
        }

        if (timeline.isConfirm == 1) {
            return true
        }

        if (timeline.commonAddressId.isNullOrEmpty()) {
            return false
        }

        return true
    }

    /**
     * Compares ids against selectedPoi and sets each entry's select flag. It returns the index of
     * the last match, or -1 when the list is empty, nothing is selected or no id matches.
     */
    private fun markSelectedPoi(): Int {
        var selectedIndex = -1
        val selectedPoi = selectedPoi
        if (showPois.isNotEmpty() && selectedPoi != null) {
            showPois.forEachIndexed { index, poi ->
                if (selectedPoi.id == poi.id) {
                    selectedIndex = index
                    poi.select = true
                } else {
                    poi.select = false
                }
            }

        }

        return selectedIndex
    }

    /**
     * 加载poi
     */
    fun loadLocations() {
        if (this.timeline == null) return
        // Builds the list in a fixed order: custom places first, then common places, then nearby
        // places.
        scope.launch {
            if (loading) {
                return@launch
            }
            loading = true
            loadJob = coroutineContext[Job]

            showPois.clear()
            val pois = repository.getCustomPois(timeline!!)
            pois?.let {
                showPois.addAll(it)
            }
            val poss = repository.getCommonPois(timeline!!)
            poss?.let {
                showPois.addAll(it)
            }
            //获取附近的pois
            if (nearbyPois.isNullOrEmpty()) {
                // Nearby places are fetched only when the cache is null or empty. A non-empty
                // result is reused by later loads, such as the reload after a rename.
                var result = ApiProvider.locationApi().getNearbyPois(timeline?.lat ?: 0.0, timeline?.lon ?: 0.0)
                nearbyPois = result.getData()?.list
            }

            //重试2次
            var retryCount = 0
            // Only a null result is retried, never an empty list. If all fail, that makes three
            // requests in total: one initial call plus two retries.
            while (nearbyPois == null && retryCount < 2) {
                retryCount++
                LogUtils.log(logTag(), "正在重试")
                val result = ApiProvider.locationApi().getNearbyPois(timeline?.lat ?: 0.0, timeline?.lon ?: 0.0)
                nearbyPois = result.getData()?.list
            }

            //把附近的poi展示给用户
            if (!nearbyPois.isNullOrEmpty()) {
                showPois.addAll(nearbyPois!!)
            }


            //标记已选择的poi
            val selectedIndex = markSelectedPoi()

            //存在选中的poi
            if (selectedIndex != -1) {
                // Moves the match to the front. The selectedPoi object is inserted in its place,
                // taking isCustom from the list entry it replaces.
                val selected = showPois.removeAt(selectedIndex)
                selectedPoi?.isCustom = selected.isCustom
                showPois.add(0, selectedPoi!!)
            }

            // The failure status appears only when nothing at all was found and the nearby fetch
            // still returned null. An empty nearby list alongside custom places is shown normally.
            if (showPois.isEmpty() && nearbyPois == null) {
                view?.showPois(showPois, ListStatus.Failed)
            } else {
                view?.showPois(showPois)

                // After the selected place has moved to the front, entries 1 and 2 are offered as
                // alternatives. For example, [A,B,C,D] gives [B,C], while [A,B] gives [B].
                if (!editable) {
                    val optionals = ArrayList<Poi>()
                    showPois.getOrNull(1)?.let {
                        optionals.add(it)
                    }

                    showPois.getOrNull(2)?.let {
                        optionals.add(it)
                    }

                    view?.showOptionalPois(optionals, editable)
                }
            }

            loading = false
        }
    }

    /**
     * Builds selectedPoi from the common address when one is set, and otherwise from the
     * timeline's own place fields. It also appends the timeline's pictures to the list, without
     * clearing it first.
     */
    fun bindTimeline(timeline: Timeline) {
        this.timeline = timeline

        if (timeline.commonAddress != null) {
            //已选择了常去的地址
            val common = timeline.commonAddress!!

            // The distance is truncated to an integer before being turned into a string, so 152.8
            // becomes "152".
            val distance = DistanceUtil.calculateDistance(
                    timeline.lat,
                    timeline.lon,
                    common.lat,
                    common.lon
            ).toInt().toString()

            // Location string in the form "lon,lat,coordinateType".
            val poiLocation = "${common.lon},${common.lat},${LocationConfig.coordinateType()}"

            this.selectedPoi = Poi(
                    id = common.uuid,
                    name = common.name,
                    address = common.address,
                    location = poiLocation,
                    distance = distance,
                    needSave = true,
                    isCommonAddress = true
            )

        } else {

            selectedPoi = Poi(
                    id = timeline.poiId,
                    name = timeline.poiName,
                    type = timeline.poiType,
                    typecode = timeline.poiTypeCode,
                    location = timeline.poiLocation,
                    cityname = timeline.city,
                    pname = timeline.province,
                    district = timeline.district,
                    distance = timeline.distance,
                    address = timeline.poiAddress,
                    needSave = true
            )
        }

        editable = isTimelineEditable(timeline)

        //加载图片
        pictures.addAll(timeline.pictures)

        view?.showSelectedPoi(selectedPoi)

        notes = timeline.noets

        // Starts with an empty alternatives list. loadLocations fills it later if the timeline is
        // not editable.
        view?.showOptionalPois(ArrayList(), editable)
    }

    /**
     * Reports a change when the notes differ, the picture count differs, or some picture has no
     * counterpart with the same uuid and sortTime. For example, two pictures where one sortTime
     * changed give 1 match against 2 pictures, which means true.
     */
    fun hasUnsavedChanges(): Boolean {
        //说说的保存
        if (notes != timeline?.noets) {
            return true
        }

        //图片
        val photoSize = pictures.size
        // A missing timeline counts as unsaved.
        val timelinePhotoSize = timeline?.pictures ?: return true

        if (photoSize != timelinePhotoSize.size) {
            return true
        }

        val diffs = ArrayList<Picture>()
        for (picture in pictures) {
            for (photo in timelinePhotoSize) {
                if (picture.uuid == photo.uuid && picture.sortTime == photo.sortTime) {
                    diffs.add(picture)
                }
            }
        }

        if (diffs.size != pictures.size) {
            return true
        }

        return false
    }

    /**
     * 解析照片
     */
    fun parseUriToPhoto(uri: Uri, context: Context) {
        // Rejects a photo whose uuid is already in pictures, showing a toast. An accepted photo is
        // flagged undeleted and due for upload, sorted by the current time and tied to the
        // timeline's start time and uuid. It is only handed to the view; pictures changes through
        // setPictures.
        scope.launch {
            val photo = PhotoParser.parse(uri, context) ?: return@launch

            //查询是否存在相同的照片
            var isSamePhoto = false
            for (picture in pictures) {
                if (photo.uuid == picture.uuid) {
                    isSamePhoto = true
                    break
                }
            }
            if (isSamePhoto) {
                ToastUtils.show(context, R.string.unable_to_add_photos_repeatedly)
                return@launch
            }

            photo.unDelete()
            photo.synced()
            photo.needUpload()
            photo.sortTime = System.currentTimeMillis()
            photo.startTime = timeline?.startTime ?: 0
            photo.storyUuid = timeline?.uuid ?: ""

            view?.addPicture(photo)
        }
    }


    /**
     * Does nothing when the request fails. On success it binds the timeline, shows its notes and
     * pictures, and then loads places.
     */
    fun queryTimeline(timelineId: String, timestamp: Long) {
        scope.launch {
            val result = ApiProvider.timelineApi().getTimeline(timelineId, timestamp)
            if (result.isSuccess()) {
                timeline = result.getData()
                val mTimeline = timeline
                if (mTimeline != null) {
                    bindTimeline(mTimeline)
                    view?.showNotes(mTimeline.noets)
                    view?.showPictures(mTimeline.pictures)

                    loadLocations()
                }
            }
        }
    }

    /**
     * The callback runs after every save has finished. It also runs straight away when no timeline
     * is bound.
     */
    fun save(callback: () -> Unit) {
        scope.launch {
            val mTimeline = timeline
            if (mTimeline == null) {
                callback()
                return@launch
            }
            // With exactly one existing note, that note is edited in place. Otherwise every
            // existing note is marked deleted and a new note is created. For example, three old
            // notes mean three deletions plus one new note.
            if (mTimeline.noets != notes) {
                //有文本更改
                if (mTimeline.notes.size == 1) {
                    //修改文本
                    val note = mTimeline.notes.first()
                    note.content = notes
                    note.needUpload = 1
                    note.updateTime = System.currentTimeMillis()

                    ApiProvider.noteApi().saveNote(note)
                } else {
                    if (mTimeline.notes.isNotEmpty()) {
                        //删除其他文本
                        mTimeline.notes.forEach {
                            it.needUpload()
                            it.delete()

                            ApiProvider.noteApi().saveNote(it)
                        }
                    }

                    //新建一个文本
                    val note = Note(
                            uuid = UUID.randomUUID().toString(),
                            content = notes,
                            occurTime = System.currentTimeMillis(),
                            sortTime = System.currentTimeMillis(),
                            storyUuid = mTimeline.uuid,
                            startTime = mTimeline.startTime,
                            needUpload = 1
                    )

                    ApiProvider.noteApi().saveNote(note)
                }
            }
            val timelinePictures = timeline!!.pictures


            // Three cases: the timeline had no pictures, so only the new ones are saved; both
            // lists are non-empty, so old pictures are deleted and then the current ones saved; or
            // the user removed every picture, so each old one is deleted.
            if (timelinePictures.isNullOrEmpty()) {
                if (pictures.isNotEmpty()) {
                    PictureRepository.savePictures(pictures)
                }
            } else if (pictures.isNotEmpty()) {
                timelinePictures.forEach {
                    it.delete = 1
                    it.needUpload = 1
                }
                PictureRepository.savePictures(timelinePictures)

                //再保存一次图片
                pictures.forEach {
                    it.unDelete()
                    it.needUpload = 1
                }
                PictureRepository.savePictures(pictures)

            } else {
                timelinePictures.forEach {
                    //让本地的照片失效
                    it.delete = 1
                    it.needUpload = 1

                    PictureRepository.savePicture(it)
                }
            }

            //保存时光轴
            TimelineRepository.saveTimeline(timeline)

            callback()
        }
    }

    /**
     * 保存自定义的名字
     */
    fun saveCustomName(customName: String, onceType: Int) {
        // oncePlace is set before the coroutine starts, and it is saved only when
        // TimelineRepository writes the timeline.
        timeline?.oncePlace = onceType

        scope.launch {
            //更新内存地址
            selectedPoi?.name = customName

            // The first rename creates a custom address from the selected place and gives
            // selectedPoi the new uuid. Later renames only update the existing custom address by
            // id.
            if (!selectedPoi!!.isCustom) {
                //还没自定义过地点
                customAddress.uuid = UUID.randomUUID().toString()
                customAddress.createTime = System.currentTimeMillis()
                customAddress.updateTime = customAddress.createTime
                customAddress.name = customName
                customAddress.sameId = timeline!!.sameId

                // The parts are joined with no separator, so "P", "C", "D" and "Street" become
                // "PCDStreet".
                customAddress.address = "${selectedPoi!!.pname}${selectedPoi!!.cityname}${selectedPoi!!.district}${selectedPoi!!.address}"
                customAddress.distance = selectedPoi!!.distance
                customAddress.poiLocation = selectedPoi!!.location

                selectedPoi!!.isCustom = true
                selectedPoi!!.id = customAddress.uuid
                selectedPoi!!.distance = customAddress.distance
                selectedPoi!!.address = customAddress.address

                CustomAddressRepository.saveCustomAddress(customAddress)
            } else {
                CustomAddressRepository.updateCustomName(customName, selectedPoi!!.id)
            }

            //保存时光轴
            TimelineRepository.updatePoiName(customName, selectedPoi!!.id, timeline!!.sameId, true)

            //重新加载列表
            loadLocations()

            view?.showSelectedPoi(selectedPoi)
        }

    }

    /**
     * 搜索poi
     */
    fun searchLocations(keywords: String) {
        // Empty or null keywords are ignored.
        if (TextUtils.isEmpty(keywords)) {
            return
        }
        // Cancels the previous search and any running load. loading is reset here because the
        // cancelled load would never reach its own reset, and that would block every later load.
        searchJob?.cancel()
        if (loading) {
            loadJob?.cancel()
            loading = false
        }
        searchJob = scope.launch {
            showPois.clear()
            val result = ApiProvider.locationApi().searchPois(
                    timeline?.lat ?: 0.0,
                    timeline?.lon ?: 0.0,
                    keywords,
                    PageConfig.pageSize()
            )

            searchResults = result.getData()?.list
            searchResults?.let {
                showPois.addAll(it)
            }

            // Flags the selected entry but, unlike loadLocations, leaves it in place instead of
            // moving it to the front.
            markSelectedPoi()

            if (showPois.isEmpty() && searchResults == null) {
                view?.showPois(showPois, ListStatus.Failed)
            } else {
                view?.showPois(showPois)
            }
        }
    }


    /**
     * 选择地点
     */
    fun selectPoi(poi: Poi) {
        // Stores a copy, so changes to selectedPoi leave the list entry untouched. It then
        // refreshes the list, clears the alternatives and saves the choice.
        editable = true

        this.selectedPoi = poi.copy()
        this.selectedPoi!!.select = true

        markSelectedPoi()

        view?.showPois(showPois)
        view?.showOptionalPois(ArrayList(), editable)

        savePoi()
    }

    /**
     * A common address is bound to the timeline by id. A different custom address has its name
     * written again. A plain place is copied into the timeline. The custom address created by
     * saveCustomName is saved again along with its name.
     */
    private fun savePoi() {
        scope.launch {
            val mSelectedPoi = selectedPoi ?: return@launch

            val mTimeline = timeline

            if (mSelectedPoi.isCommonAddress) {
                TimelineRepository.bindCommonAddress(mTimeline!!.uuid, mSelectedPoi.id)
                return@launch
            }

            if (customAddress.uuid != mSelectedPoi.id) {
                if (mSelectedPoi.isCustom) {
                    CustomAddressRepository.updateCustomName(mSelectedPoi.name, mSelectedPoi.id)

                    TimelineRepository.updatePoiName(selectedPoi!!.name, selectedPoi!!.id, timeline!!.sameId, true)
                } else {
                    //同步时光轴
                    mTimeline?.setPoi(mSelectedPoi)

                    TimelineRepository.updateTimelinePoi(mTimeline)
                }

            } else {
                //保存自定义名字
                CustomAddressRepository.saveCustomAddress(customAddress)

                TimelineRepository.updatePoiName(customAddress.name, selectedPoi!!.id, timeline!!.sameId, true)
            }
        }
    }

    /**
     * Replaces the list with the given photos. Only the first position is checked for an entry
     * with uuid "-1", and such an entry is dropped.
     */
    fun setPictures(photos: List<Picture>) {
        pictures.clear()
        pictures.addAll(photos)

        val firstPhoto = pictures.firstOrNull()
        if (firstPhoto != null && firstPhoto.uuid == "-1") {
            pictures.removeAt(0)
        }
    }

    /**
     * Stores the reason on the timeline before deleting it, then calls func once the deletion has
     * finished.
     */
    fun deleteTimeline(reason: String, func: () -> Unit) {
        scope.launch {
            timeline?.deleteReason = reason

            TimelineRepository.deleteTimeline(timeline)

            func()
        }
    }

    /**
     * Read on every access and may be null, which is why every call to the view goes through ?.
     */
    private val view: EditTimelineView?
        get() = super.attachedView()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // Cancels every running load, search and save.
        scope.cancel()
    }
}
