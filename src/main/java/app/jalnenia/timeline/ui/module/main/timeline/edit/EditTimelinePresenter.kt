/*
 * Drives the screen that edits one timeline entry, or creates one, and writes every change through
 * the ServiceLocator APIs inside coroutines started with launch. queryTimeline has to run first:
 * it loads the entry, or makes and stores a new draft, and it records the starting notes, pictures
 * and audio. The change checks and notSave compare against that starting copy. Typing is saved
 * after a pause. A new draft also gets its address from GPS or the device's IP. save turns a draft
 * into a real entry, syncs hashtag labels with the note, swaps the audio and sends analytics
 * events.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit

import android.content.Context
import androidx.lifecycle.LifecycleObserver
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.common.PermissionLists
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util2.AutoStartManager
import app.jalnenia.timeline.util2.DateUtils
import app.jalnenia.timeline.util2.LatlonUtils
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.component.location.AnalyticsSwitch
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.IpAddress
import app.jalnenia.timeline.data.bean.Label
import app.jalnenia.timeline.data.bean.LabelRelationship
import app.jalnenia.timeline.data.bean.LabelResult
import app.jalnenia.timeline.data.bean.LatlonPoint
import app.jalnenia.timeline.data.bean.LocationBean
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.PoiGeoAct
import app.jalnenia.timeline.data.bean.Reason
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.bean.Weather
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.widget.roundbgtext.HashTagHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import lib.common.contract.IEditTimelinePresenter
import app.gallery.ImageItem
import app.media.FileUtils
import app.storage.AppPaths
import org.joda.time.DateTime
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

/**
 * Every call that touches the view goes through view?. so nothing is shown on screen while no view
 * is attached. The work itself still runs in the presenter's coroutine scope.
 */
class EditTimelinePresenter(val context: Context) : CoroutineMvpPresenter<EditTimelineView>(), IEditTimelinePresenter, LifecycleObserver {

    /**
     * Stays null until queryTimeline finishes. Most operations return early, or do nothing, while
     * it is null.
     */
    var timeline: Timeline? = null
    /**
     * Set to true only when the fetch in queryTimeline fails and a fresh draft is made.
     * hasUnsavedChanges counts picture edits only in that case.
     */
    var newTimeline = false
    /**
     * Holds the pending save that saveNote waits to run. Each new call to saveNote cancels it and
     * replaces it, so only the latest text is written.
     */
    private var saveJob: Job? = null
    /**
     * Set by saveDate and never reset here. save reports it as editTime in the addTimeline event.
     */
    var isTimeEdited = false
    /**
     * Note text as it was when loaded. It is the baseline for isNotesChanged, and notSave writes
     * it back.
     */
    private var notes = ""
    /** The text last typed, which the debounced save has not always stored yet. */
    private var typedNotes: String? = null
    /**
     * Copy of the entry's pictures taken at load time. isPictureChanged compares it with the live
     * timeline.pictures, which savePicture adds to. refreshData does not reset it.
     */
    private val pictures = arrayListOf<Picture>()
    /**
     * Audio attached at load time. isAudioChanged compares it with the audio the view holds now.
     */
    private var audio: Audio? = null

    /**
     * 地址相关
     */

    private fun geoLocation(location: LocationBean) {
        // Stores the raw location first, then picks a nearby frequent address. If none is close
        // enough, it falls back to the first nearby POI. If neither exists, the entry keeps only
        // its raw location.
        launch {
            timeline?.setLocation(location)
            ServiceLocator.timelineApi.saveTimeline(timeline!!)
            val latlonPoint = LatlonPoint(location.lat, location.lon, AppConfig.distanceFilter)
            // getRange turns the point and its distance filter into a search range, so the query
            // below only returns addresses near the point.
            val inRange = LatlonUtils.getRange(latlonPoint)
            val addressesInRange = ServiceLocator.addressApi.queryAddressesInRange(inRange)
            val list = addressesInRange.data.orEmpty()
            // 从周围的地址检索距离最近的一个点
            var nearestAddress: CommonAddress? = null
            // Only addresses strictly closer than this start value can win, and each closer one
            // lowers the bar. Example: addresses at 620 and 340 give 340. If every address is at
            // 500 or more, none is chosen.
            var distance = 500.0
            list.forEach {
                val d = LatlonUtils.distance(latlonPoint.lat, latlonPoint.lon, it.lat, it.lon)
                if (d < distance) {
                    distance = d
                    nearestAddress = it
                }
            }

            if (nearestAddress == null) {
                // 在周围500米内没有找到常去地址，从poi中取第一个点，否不予显示
                val poiResult = ServiceLocator.poiApi.fetchNearbyPois(location.lat, location.lon, PoiGeoAct.AUTO)
                // When the POI lookup fails or returns an empty list, nothing is shown and the
                // entry is not saved again.
                if (poiResult.isSuccess) {
                    val poi = poiResult.data?.list?.firstOrNull()
                    if (poi != null) {
                        timeline?.setPoi(poi)
                        view?.showAddressText(timeline?.name, true)
                        ServiceLocator.timelineApi.saveTimeline(timeline!!)
                    }
                }
            } else {
                // Takes the nearest address and binds its uuid to the timeline through
                // CommonAddressDeleter. The text is shown with the entry's own isPoiVisible flag,
                // not forced visible as in the POI branch.
                timeline?.apply {
                    this.commonAddress = nearestAddress
                    CommonAddressDeleter.bindCommonAddress(this.uuid, nearestAddress!!.uuid)
                    view?.showAddressText(this.name, this.isPoiVisible)
                }
            }
        }
    }

    /**
     * Compares with != on the view's current audio. If no view is attached the left side is null,
     * so any loaded audio counts as changed.
     */
    private fun isAudioChanged() = view?.audio != this.audio

    /**
     * 比较当前的图片和时间点的原始图片信息是否一致
     */
    private fun isPictureChanged(): Boolean {
        val size = pictures.size
        // A missing timeline, a missing picture list or a different count counts as changed.
        // Adding one photo to a two-photo entry returns true here.
        if (timeline == null || timeline!!.pictures == null || size != timeline!!.pictures.size) {
            return true
        }
        val list = arrayListOf<Picture>()
        // Counts snapshot pictures that still match a live picture on both uuid and sortTime.
        // Example: snapshot A,B against live A,C gives 1 match out of 2, so it counts as changed.
        pictures.forEach { new ->
            timeline!!.pictures.forEach { old ->
                if (new.uuid == old.uuid && new.sortTime == old.sortTime) {
                    list.add(new)
                }
            }
        }
        return list.size != pictures.size
    }

    override fun checkShowLabelTips(content: String?, currentCursorPosition: Int) {
        // Finds the hashtag being typed just before the cursor and sends matching label
        // suggestions to the view. Empty text or a cursor at 0 shows nothing.
        launch {
            if (!isNotEmpty(content) || currentCursorPosition <= 0) return@launch
            // Only the text before the cursor matters, so a tag after the cursor never triggers
            // suggestions.
            val cs = content!!.take(currentCursorPosition)
            // Matches a # or full-width ＃ followed by a run with no hash, space, full-width hash,
            // CR or LF, anchored at the end. "hi #wor" gives "#wor"; "hi #wor ld" gives no match.
            val pattern = "[#＃][^# ＃\r\n]*$"
            if (!Regex(pattern).containsMatchIn(cs)) return@launch
            val matcher = Pattern.compile(pattern).matcher(cs)
            if (!matcher.find()) return@launch
            val range = matcher.group()
            // Drops the leading hash character. A lone "#" gives an empty label, which the default
            // list below is used for.
            val label = range.substring(1)
            val labelsResult = ServiceLocator.labelApi.fetchLabelsByUser(label)
            val labels = arrayListOf<LabelResult>()
            if (labelsResult.isSuccess) {
                // Gets a note count for each fetched label, using 0 when the count has no data,
                // then sorts the most-used labels first.
                labelsResult.data!!.forEach { bean ->
                    val count = ServiceLocator.labelApi.countLabels(bean.uuid).data ?: 0
                    labels.add(LabelResult(bean.uuid, bean.label, count, bean.createTime, bean.fullColor))
                }
                labels.sortWith(compareByDescending { it.noteCount })
            } else {
                // If the lookup fails, the built-in default labels are offered with an empty uuid
                // and zero count. contains relies on LabelResult equality to skip duplicates.
                for (str in HashTagHelper.defaultLabels) {
                    val labelResult = LabelResult("", str, 0, 0, "")
                    if (!labels.contains(labelResult)) {
                        labels.add(labelResult)
                    }
                }
            }

            // When only a hash was typed, the defaults are added after any fetched labels,
            // skipping ones already in the list.
            if (label.isEmpty()) {
                for (str in HashTagHelper.defaultLabels) {
                    val labelResult = LabelResult("", str, 0, 0, "")
                    if (!labels.contains(labelResult)) {
                        labels.add(labelResult)
                    }
                }
            }
            view?.showLabels(labels)
        }
    }

    override fun deleteTimeline(reason: Reason?, func: () -> Unit) {
        // Stores the reason id, or an empty string when there is no reason, then deletes through
        // CommonAddressDeleter. The callback runs before the analytics call.
        launch {
            val timelineCurr = timeline ?: return@launch
            timelineCurr.deleteReason = reason?.id ?: ""
            CommonAddressDeleter.deleteTimeline(timelineCurr)

            func()
            reportDeleteTimeline(
                timelineCurr.hasPoi(), timelineCurr.isFromPicture, timelineCurr.pictures.isCollectionNotEmpty(),
                isNotEmpty(timelineCurr.getNotes()), timelineCurr.hasLabel(), timelineCurr.hasAudio(),
                reason?.reason ?: ""
            )

        }
    }

    fun reportDeleteTimeline(inclPoi: Boolean, fromPicture: Int, inclPic: Boolean, inclNote: Boolean, inclLabel: Boolean, inclAudio: Boolean, delReason: String) {
        // Maps the origin code: 0 gives the auto-record label, 1 gives the photo-import label and
        // any other value, such as 2, gives the manual label.
        val createFrom = if (fromPicture == 0) {
            "自动记录"
        } else if (fromPicture == 1) {
            "照片导入记录"
        } else {
            "主动记录"
        }
        // Sends the delTimeline event with a fixed delScene value, so every delete from here is
        // reported as coming from the detail page's more button.
        EventTracker.trackEvent(
            JalneniaApplication.getInstance(), "delTimeline",
            EventParams.of("inclPoi", inclPoi)
                .put("createFrom", createFrom)
                .put("inclPic", inclPic)
                .put("inclNote", inclNote)
                .put("inclLabel", inclLabel)
                .put("inclAudio", inclAudio)
                .put("delReason", delReason)
                .put("delScene", "详情页更多按钮")
        )
    }

    override fun deleteWeather(analysisParamsSrc: String) {
        launch {
            // Does nothing when there is no timeline.
            val timelineCurr = timeline ?: return@launch

            // Only the first weather entry is removed. It is flagged as deleted and needing
            // upload, then written back with addWeather, so the removal is a flag rather than a
            // row removal.
            val weather = timelineCurr.weathers.first() ?: return@launch
            weather.delete()
            weather.needUpload()
            ServiceLocator.timelineApi.addWeather(timelineCurr.uuid, weather)
            // Shows timeline.weather after the flag is set, so the view reflects whatever that
            // property gives once the entry is deleted.
            view?.showWeather(timelineCurr.weather)

            reportEditTimeline(
                timelineCurr.hasPoi(), timelineCurr.isFromPicture, timelineCurr.pictures.isCollectionNotEmpty(),
                isNotEmpty(timelineCurr.getNotes()), timelineCurr.hasLabel(), timelineCurr.hasAudio(),
                "删除天气", analysisParamsSrc
            )
        }
    }

    fun reportEditTimeline(
        inclPoi: Boolean, fromPicture: Int, inclPic: Boolean,
        inclNote: Boolean, inclLabel: Boolean, inclAudio: Boolean, editContent: String, src: String
    ) {
        // Uses the same origin mapping as reportDeleteTimeline. editContent names which part was
        // changed, such as text, pictures, audio or weather.
        val createFrom = if (fromPicture == 0) {
            "自动记录"
        } else if (fromPicture == 1) {
            "照片导入记录"
        } else {
            "主动记录"
        }
        EventTracker.trackEvent(
            JalneniaApplication.getInstance(), "editTimeline",
            EventParams.of("inclPoi", inclPoi)
                .put("createFrom", createFrom)
                .put("inclPic", inclPic)
                .put("inclNote", inclNote)
                .put("inclLabel", inclLabel)
                .put("inclAudio", inclAudio)
                .put("editContent", editContent)
                .put("src", src)
        )
    }

    override fun loadAnalysis(analysisParamsSrc: String) {
        launch {
            // Runs fetchWeather in the presenter's scope and passes on the source tag used in
            // analytics.
            fetchWeather(analysisParamsSrc)
        }
    }

    /**
     * 是否编辑过内容
     */
    override fun isNotesChanged(): Boolean {
        // Compares the loaded text with the last typed text. Before any typing, typedNotes is null
        // and it compares with the stored text instead. Example: loaded "a", typed "ab" gives true
        // even if the delayed save has not run yet.
        return notes != (typedNotes ?: timeline?.getNotes(false))
    }

    /**
     * 是否有未保存的修改
     */
    override fun hasUnsavedChanges(): Boolean {
        // Picture edits count only for new timelines. For existing ones, savePicture and
        // sortPicture write pictures straight to storage.
        return if (newTimeline) {
            this.isNotesChanged() || this.isPictureChanged() || this.isAudioChanged()
        } else {
            this.isNotesChanged() || this.isAudioChanged()
        }
    }

    /**
     * 不保存离开：草稿直接删除，否则恢复原来的笔记
     */
    override fun notSave(callback: () -> Unit) {
        // Leaving without saving deletes a draft entirely. Otherwise the loaded text is written
        // back, which saveNoteImmediately skips if nothing changed. The callback runs even when
        // timeline is null.
        launch {
            timeline?.let {
                if (it.isDraft) {
                    ServiceLocator.timelineApi.deleteTimeline(it.uuid)
                } else {
                    saveNoteImmediately(notes)
                }
            }
            callback()
        }
    }

    override fun queryTimeline(timelineId: String, time: Long, imageItems: ArrayList<ImageItem>?) {
        launch {
            val timelineResult = ServiceLocator.timelineApi.fetchTimelineAtTime(timelineId, time)
            // A successful fetch means the entry exists. The starting notes, pictures and audio
            // are recorded here for the change checks.
            if (timelineResult.isSuccess) {
                newTimeline = false
                timeline = timelineResult.data
                timeline?.let {
                    notes = it.getNotes(false)
                    pictures.addAll(it.pictures)
                    audio = it.audio
                    view?.showAddressText(it.name, it.isPoiVisible)
                    view?.showTitle(notes)
                    view?.showPictureList(it.pictures)
                    view?.showWeather(it.weather)
                    view?.audio = audio
                    view?.showTime(it.startTime)
                }
            } else { // 如果是新建的timeline
                // No stored entry was found, so a draft is made with a random uuid, start and end
                // both set to now, and the minimum-distance radius. It is marked as not needing
                // upload.
                newTimeline = true
                timeline = Timeline().apply {
                    uuid = UUID.randomUUID().toString()
                    startTime = System.currentTimeMillis()
                    this.endTime = this.startTime
                    this.radius = AppConfig.INSTANCE.minDistanceMeters.toDouble()
                    createByDraft()
                    unNeedUpload()
                }
                view?.showTitle(timeline!!.getNotes(false))
                view?.showWeather(timeline!!.weather)
                view?.audio = audio
                view?.showTime(timeline!!.startTime)

                // The draft is stored before location starts, because geoLocation and the IP
                // fallback save it again once an address is known.
                ServiceLocator.timelineApi.saveTimeline(timeline!!)
                startLocation()
            }
            // Images passed in are attached after either branch, so they go to whichever timeline
            // was just set. savePicture starts its own coroutine.
            if (imageItems != null) {
                savePicture(imageItems)  // 保存图片，并添加到时间点的图片列表中
            }
        }
    }

    override fun refreshData() {
        // Reloads by uuid and start time and replaces the timeline. The note, picture and audio
        // baselines stay as first loaded, so the change checks still compare against the original.
        launch {
            timeline?.let { timeline ->
                val timelineResult = ServiceLocator.timelineApi.fetchTimelineAtTime(timeline.uuid, timeline.startTime)
                if (timelineResult.isSuccess) {
                    this@EditTimelinePresenter.timeline = timelineResult.data
                    view?.showPictureList(this@EditTimelinePresenter.timeline!!.pictures)
                    view?.showAddressText(this@EditTimelinePresenter.timeline?.name, this@EditTimelinePresenter.timeline!!.isPoiVisible)
                }
            }
        }
    }

    override fun save(noteText: String, audio: Audio?, analysisParamsSrc: String, createUse: String, callback: () -> Unit) {
        launch {
            // 保存笔记
            val note = saveNoteImmediately(noteText)
            val timeline = timeline
            if (timeline == null) {
                callback()
                return@launch
            }
            val isDraft = timeline.isDraft

            // Promotes a draft to a manual entry. The state is stored, notes are flagged for
            // upload if edited, and each picture is flagged for upload and OSS upload.
            if (isDraft) {
                timeline.createByCustom()
                ServiceLocator.timelineApi.setTimelineState(timeline.uuid, Timeline.CreateFrom.CUSTOM.value)

                if (isNotesChanged()) {
                    for (n in timeline.notes) {
                        n.needUpload()
                        ServiceLocator.noteApi.saveNote(n)
                    }
                }

                for (picture in timeline.pictures) {
                    picture.setUnUploadOss()
                    picture.needUpload()
                    ServiceLocator.timelineApi.addPicture(timeline.uuid, picture)
                }

                CommonAddressDeleter.handleNewTimeline(timeline.startTime)

            }

            // Each hashtag match has every ASCII "#" removed to give the label name.
            val matcher = HashTagHelper.matchLabels(noteText)
            var inclLabel = false
            val labels = arrayListOf<Label>()
            val relationships = arrayListOf<LabelRelationship>()
            while (matcher.find()) {
                inclLabel = true
                val label = matcher.group().replace("#", "")
                val labelResult = ServiceLocator.labelApi.fetchLabel(label)
                // An existing label is reused, and revived and flagged for upload if it was
                // soft-deleted. Otherwise a new label is made with a random uuid.
                val labelBean = if (labelResult.isSuccess) {
                    labelResult.data!!.also {
                        if (it.isDelete() == 1) {
                            it.unDelete()
                            it.needUpload()
                        }
                    }
                } else {
                    Label().apply {
                        this.uuid = UUID.randomUUID().toString()
                        this.label = label
                        this.createTime = System.currentTimeMillis()
                    }
                }
                // Repeated tags such as "#a x #a" yield one label and one relation. This relies on
                // equals of Label and LabelRelationship.
                if (!labels.contains(labelBean)) {
                    labels.add(labelBean)
                }
                // Relations are built only when a note exists, because they link the note uuid to
                // the label uuid.
                if (note != null) {
                    val relationshipResult = ServiceLocator.labelApi.fetchRelationship(note.uuid, labelBean.uuid)
                    val relationship = if (relationshipResult.isSuccess) {
                        relationshipResult.data!!.also {
                            if (it.isDelete() == 1) {
                                it.unDelete()
                                it.needUpload()
                            }
                        }
                    } else {
                        LabelRelationship().apply {
                            this.uuid = UUID.randomUUID().toString()
                            this.labelId = labelBean.uuid
                            this.noteId = note.uuid
                        }
                    }
                    if (!relationships.contains(relationship)) {
                        relationships.add(relationship)
                    }
                }
            }
            if (labels.isNotEmpty()) {
                ServiceLocator.labelApi.updateLabels(labels)
            }
            if (relationships.isNotEmpty()) {
                ServiceLocator.labelApi.saveRelationships(relationships)
            }
            // Any stored relation of this note that is not in this save's list is soft-deleted and
            // flagged for upload. Example: the note was tagged #a #b and is now only #a, so the
            // relation to b is removed.
            if (note != null) {
                val relationshipsResult = ServiceLocator.labelApi.fetchRelationshipsByUser(note.uuid)
                if (relationshipsResult.isSuccess) {
                    val relationshipsChanged = arrayListOf<LabelRelationship>()
                    for (relationship in relationshipsResult.data.orEmpty()) {
                        if (!relationships.contains(relationship)) {
                            relationship.delete()
                            relationship.needUpload()
                            relationshipsChanged.add(relationship)
                        }
                    }
                    if (relationshipsChanged.isNotEmpty()) {
                        ServiceLocator.labelApi.saveRelationships(relationshipsChanged)
                    }
                }
            }
            // Replacing audio deletes every old record and its file first. Inside the loop the
            // name audio is the loop item; below it is the parameter again.
            if (isAudioChanged()) {

                // 清除录音文件
                for (audio in timeline.audios) {
                    ServiceLocator.audioApi.deleteAudio(audio.uuid)
                    FileUtils.deleteRecursively(File(AppPaths.getAudioFilePath(audio.path)))
                }
                timeline.audios.clear()
                // A null parameter leaves the entry with no audio. A new one is tied to the
                // timeline's uuid and start time and flagged for upload.
                if (audio != null) {
                    audio.storyUuid = timeline.uuid
                    audio.startTime = timeline.startTime
                    audio.needUpload()
                    audio.unDelete()
                    audio.setUnUploadOss()
                    ServiceLocator.timelineApi.addAudio(timeline.uuid, audio)
                    timeline.audios.add(audio)
                }
            }

            // Persists the timeline after labels and audio are settled, through
            // CommonAddressDeleter rather than timelineApi.
            CommonAddressDeleter.updateTimeline(timeline)

            // A promoted draft sends one addTimeline event. An existing entry sends one
            // editTimeline event for each changed part: text, pictures or audio.
            if (isDraft) {
                EventTracker.trackEvent(
                    JalneniaApplication.getInstance(), "addTimeline",
                    EventParams.of("inclPoi", timeline.hasPoi())
                        .put("createFrom", "主动记录")
                        .put("createUse", createUse)
                        .put("inclPic", timeline.pictures.isCollectionNotEmpty())
                        .put("inclNote", isNotEmpty(timeline.getNotes()))
                        .put("inclWeather", timeline.weather != null)
                        .put("inclLabel", inclLabel)
                        .put("inclAudio", timeline.audio != null)
                        .put("editTime", isTimeEdited)
                )
            } else {
                if (isNotesChanged()) {
                    reportEditTimeline(
                        timeline.hasPoi(), timeline.isFromPicture, timeline.pictures.isCollectionNotEmpty(),
                        isNotEmpty(timeline.getNotes()), timeline.hasLabel(), timeline.hasAudio(),
                        "文本", analysisParamsSrc
                    )
                }
                if (isPictureChanged()) {
                    reportEditTimeline(
                        timeline.hasPoi(), timeline.isFromPicture, timeline.pictures.isCollectionNotEmpty(),
                        isNotEmpty(timeline.getNotes()), timeline.hasLabel(), timeline.hasAudio(),
                        "图片", analysisParamsSrc
                    )
                }
                if (isAudioChanged()) {
                    reportEditTimeline(
                        timeline.hasPoi(), timeline.isFromPicture, timeline.pictures.isCollectionNotEmpty(),
                        isNotEmpty(timeline.getNotes()), timeline.hasLabel(), timeline.hasAudio(),
                        "录音", analysisParamsSrc
                    )
                }
            }
            // The callback runs only after all writes and events above.
            callback()
        }
    }

    /**
     * 更新时间
     */
    override fun saveDate(time: Long) {
        launch {
            // Start and end are both set to the new time, and each note, picture and audio is
            // rewritten with it.
            timeline?.let {
                it.startTime = time
                it.endTime = time
                ServiceLocator.timelineApi.updateTimelineTimes(it.uuid, time, time)
                isTimeEdited = true
                for (note in it.notes) {
                    note.time = time
                    ServiceLocator.timelineApi.addNote(it.uuid, note)
                }
                for (picture in it.pictures) {
                    picture.startTime = time
                    ServiceLocator.timelineApi.addPicture(it.uuid, picture)
                }
                for (audio in it.audios) {
                    audio.startTime = time
                    ServiceLocator.timelineApi.addAudio(it.uuid, audio)
                }
                for (weather in it.weathers) {
                    // The check uses the new time against today. Example: moving the entry to
                    // yesterday soft-deletes every weather record and refreshes the view, while
                    // any time today keeps and revives them.
                    if (DateUtils.isSameDay(time, DateTime.now().millis)) { // 如果时间还在同一天，就保存天气；
                        weather.unDelete()
                        weather.startTime = time
                        ServiceLocator.timelineApi.addWeather(it.uuid, weather)
                    } else { // 如果时间不在同一天，就删除天气
                        weather.delete()
                        weather.needUpload()
                        ServiceLocator.timelineApi.addWeather(it.uuid, weather)
                        view?.showWeather(it.weather)
                    }
                }
            }
        }
    }

    /**
     * 延迟保存笔记
     */
    override fun saveNote(noteText: String) {
        // Cancels the pending write and remembers the text at once, so isNotesChanged sees it
        // before it is stored. Example: three keys 300 ms apart cause one write, 1000 ms after the
        // last key.
        saveJob?.cancel()
        typedNotes = noteText
        saveJob = launch {
            delay(1000)
            saveNoteImmediately(noteText)
        }
    }

    private suspend fun saveNoteImmediately(notes: String): Note? {
        // Unchanged text writes nothing and returns the current first note, or null if there is
        // none.
        if (notes == timeline?.getNotes(false)) { // 如果笔记没变化，就不保存
            return timeline?.notes?.firstOrNull()
        }
        // Returns null without writing when there is no timeline.
        val timelineCurr = timeline ?: return null
        // 如果只有一条内容，就拿过来编辑，保存；否则就把原有所有的笔记都删除，然后重新创建
        val note: Note
        // With exactly one note it is edited in place. With zero or two or more, all existing
        // notes are soft-deleted and one new note is made. Example: three notes give three deletes
        // and one new note.
        if (timelineCurr.notes.size == 1) {
            note = timelineCurr.notes.first()!!.apply {
                this.content = notes
                this.updateTime = System.currentTimeMillis()
            }
        } else {
            for (oldNote in timelineCurr.notes) {
                oldNote.needUpload()
                oldNote.delete()
                ServiceLocator.noteApi.saveNote(oldNote)
            }
            note = Note().apply {
                this.uuid = UUID.randomUUID().toString()
                this.content = notes
                this.createTime = System.currentTimeMillis()
                this.updateTime = System.currentTimeMillis()
                this.time = timelineCurr.startTime
                this.timelineId = timelineCurr.uuid
            }
        }
        // Draft notes are not flagged for upload; save flags them when the draft is promoted.
        if (timelineCurr.isDraft) {
            note.unNeedUpload()
        } else {
            note.needUpload()
        }
        // Afterwards the timeline holds exactly this one note in memory.
        timelineCurr.notes.clear()
        timelineCurr.notes.add(note)
        // Checks that the presenter's scope is still active just before the write, so no write is
        // made once that scope has been cancelled.
        this.ensureActive()
        ServiceLocator.timelineApi.addNote(timelineCurr.uuid, note)
        return note
    }

    /**
     * 保存选中的图片
     */
    override fun savePicture(imageItems: ArrayList<ImageItem>?) {
        launch {
            if (imageItems == null) return@launch
            // The first image gets the current time and each later one gets 1 less, so earlier
            // picks sort higher. Example: now 1000 with three images gives 1000, 999 and 998.
            var sortTime = System.currentTimeMillis()
            val list = arrayListOf<Picture>()
            for (imageItem in imageItems) {
                val picture = (Picture.Companion).generatePicture(imageItem)
                picture.unDelete()
                picture.synced()
                picture.sortTime = sortTime
                picture.startTime = timeline?.startTime ?: 0L
                picture.storyUuid = timeline?.uuid ?: ""
                // Draft pictures are marked as drafts and not uploaded; save flags them later.
                // Without a timeline a picture is still shown, but it is not stored and has start
                // time 0.
                timeline?.let {
                    if (it.isDraft) {
                        picture.unNeedUpload()
                        picture.setDraft()
                    } else {
                        picture.needUpload()
                        picture.setUnUploadOss()
                    }
                    it.pictures.add(picture)
                    ServiceLocator.timelineApi.addPicture(it.uuid, picture)
                }
                list.add(picture)

                sortTime--
            }
            view?.addPictures(list)
        }
    }

    /**
     * 保存天气
     */
    fun saveWeather(uuid: String, weather: Weather) {
        launch {
            // Writes the weather under the given uuid without checking that it belongs to the
            // current timeline.
            ServiceLocator.timelineApi.addWeather(uuid, weather)
        }
    }

    /**
     * 排序图片
     */
    override fun sortPicture(list: List<Picture>?) {
        launch {
            if (list == null) return@launch
            // Position 0 gets the current time and each later picture gets 1 less, so the stored
            // order follows the list. Nothing is stored while timeline is null.
            var time = System.currentTimeMillis()
            for (picture in list) {
                picture.sortTime = time
                picture.startTime = timeline?.startTime ?: 0L
                timeline?.let { ServiceLocator.timelineApi.addPicture(it.uuid, picture) }
                time--
            }
        }

    }

    override fun startLocation() {
        launch {
            val locationPermissions = PermissionLists.getLocationPermissions()
            // Uses GPS only when the location permissions are granted and location is enabled. The
            // request gets one fix, stops, and passes a non-null result to geoLocation.
            if (EasyPermissions.hasPermissions(context, *locationPermissions.toTypedArray())
                && AutoStartManager.PermissionRequester.isLocationEnabled(context)
            ) {
                AnalyticsSwitch.getInstance().requestLocation(true) {
                    AnalyticsSwitch.getInstance().stopLocation()
                    if (it != null) {
                        geoLocation(it)
                    }
                }
            } else {
                // Otherwise it uses the IP lookup. On failure it uses IpAddress.NULL with its
                // country set to the device locale's display country. The result is saved and
                // shown as visible.
                val ipAddressResult = ServiceLocator.accountApi.fetchIpAddress()
                val ipAddress = if (ipAddressResult.isSuccess) {
                    ipAddressResult.data!!
                } else {
                    IpAddress.NULL.apply {
                        this.country = Locale.getDefault().displayCountry
                    }
                }
                timeline?.setIpAddress(ipAddress)
                ServiceLocator.timelineApi.saveTimeline(timeline!!)
                view?.showAddressText(timeline?.name, true)
            }
        }
    }
}
