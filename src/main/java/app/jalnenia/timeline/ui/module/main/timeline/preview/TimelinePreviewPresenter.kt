/*
 * Loads pictures of timeline records through ServiceLocator APIs in coroutines and turns them into
 * PreviewPhoto lists, each with a start position for the view. For long id arrays,
 * fetchPreviewPhotoData first shows a window of up to 20 ids around the current record. It then
 * loads the ids before and after that window and caches all photos in previewPhotos, until
 * flushPendingPhotos hands them to the view once. The same presenter also deletes pictures and
 * records, reports record deletion to EventTracker and saves a picture to the gallery.
 */
package app.jalnenia.timeline.ui.module.main.timeline.preview

import android.content.Context
import android.os.Environment
import app.base.mvp.ITimelinePreviewPresenter
import app.ui.toast.ToastUtils
import app.jalnenia.thirdparty.image.MediaSaver
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.PreviewPhoto
import app.jalnenia.timeline.data.bean.Reason
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimelinePreviewPresenter : CoroutineMvpPresenter<TimelinePreviewView>(), ITimelinePreviewPresenter {

    /**
     * 缓存的预览数据是否已提交给视图
     */
    private var loadPending = false

    /**
     * 下次载入之前的数量
     */
    private var pagePosition = 0

    /**
     * 预览数据
     */
    private val previewPhotos = ArrayList<PreviewPhoto>()

    /**
     * The running preview load, if any.
     */
    private var fetchJob: Job? = null

    /**
     * The record the note preview shows whole; null until loadTimeline has succeeded.
     */
    private var timeline: Timeline? = null

    /**
     * Fetches one record and, on success, stores it for getPhotos and shows it; a failed fetch
     * leaves any earlier timeline in place and tells the view nothing.
     */
    fun loadTimeline(timelineId: String, timelineStartTime: Long) {
        launch {
            val result = ServiceLocator.timelineApi.fetchTimelineAtTime(timelineId, timelineStartTime)
            if (result.isSuccess) {
                timeline = result.data
                timeline?.let { view?.showTimeline(it) }
            }
        }
    }

    /**
     * Empty until loadTimeline has succeeded at least once.
     */
    fun getPhotos(): List<Picture> = timeline?.pictures ?: emptyList()

    /**
     * Does nothing while the outer slices are still loading, because previewPhotos is still empty;
     * after one flush, loadPending blocks further flushes until fetchPreviewPhotoData resets it.
     */
    override fun flushPendingPhotos() {
        if (!loadPending && previewPhotos.isNotEmpty()) {
            loadPending = true
            // The view's index is relative to the middle window, so the earlier photos are added
            // to it: with 30 photos before and the view at 5, the full list opens at 35.
            val pos = pagePosition + (view?.getCurrentPosition() ?: 0)
            view?.showPreviewPhotos(previewPhotos, pos)
            previewPhotos.clear()
        }
    }

    override fun fetchPreviewPhotoData(
        context: Context, currentTimelineId: String,
        timelineStartTime: Long, pictureId: String, pictureIds: Array<String>?
    ) {
        // Cancels the previous load so its late results neither reach the view nor mix into
        // previewPhotos, which the new job resets first.
        fetchJob?.cancel()
        fetchJob = launch {
            previewPhotos.clear()
            loadPending = false
            pagePosition = 0

            // With no ids, or at most 20, one query is enough; the result is shown directly and
            // nothing is cached for flushing.
            if (pictureIds == null || pictureIds.size <= 20) {
                queryPreviewPhotoData(context, currentTimelineId, timelineStartTime, pictureId, pictureIds).apply {
                    first?.let {
                        view?.showPreviewPhotos(it, second)
                    }
                }
                return@launch
            }

            val size = pictureIds.size
            // Window of 10 ids on each side, clamped to the array: size 50 and index 25 give 15
            // until 35, index 3 gives 0 until 13, index 45 gives 35 until 50, and an id not found
            // (-1) gives 0 until 9.
            val index = pictureIds.indexOf(currentTimelineId)
            val startIndex = if (index >= 10) index - 10 else 0
            val endIndex = if (index >= size - 10) size else index + 10

            val middle = queryPreviewPhotoData(
                context, currentTimelineId,
                timelineStartTime, pictureId, pictureIds.sliceArray(startIndex until endIndex)
            ).apply {
                first?.let {
                    // Stops here if a newer fetch cancelled this job, so a stale window is not
                    // shown.
                    ensureActive()
                    view?.showPreviewPhotos(it, second)
                }
            }

            // Either slice is null when the window already reaches that end of the array.
            val before = if (startIndex > 0) pictureIds.sliceArray(0 until startIndex) else null
            val after = if (endIndex < size) pictureIds.sliceArray(endIndex until size) else null

            // The before and after queries run one after the other, not in parallel.
            val beforePhotos = before?.let {
                queryPreviewPhotoData(
                    context, currentTimelineId,
                    timelineStartTime, pictureId, before
                )
            }

            val afterPhotos = after?.let {
                queryPreviewPhotoData(
                    context, currentTimelineId,
                    timelineStartTime, pictureId, after
                )
            }

            // Checked before touching previewPhotos, since a cancelled job must not append to the
            // list a newer job has reset.
            ensureActive()
            beforePhotos?.first?.let {
                previewPhotos.addAll(it)
                // Counts photos, not ids, because one id can expand to several records and
                // pictures.
                pagePosition = it.size
            }
            // Kept in before, middle, after order so the cached list follows pictureIds order and
            // matches the offset in pagePosition.
            middle.first?.let {
                previewPhotos.addAll(it)
            }
            afterPhotos?.first?.let {
                previewPhotos.addAll(it)
            }
        }
    }

    /**
     * Returns the photos plus the index to open at, or null to 0 when the request fails.
     */
    private suspend fun queryPreviewPhotoData(
        context: Context,
        currentTimelineId: String,
        timelineStartTime: Long,
        pictureId: String,
        pictureIds: Array<String>?
    ): Pair<List<PreviewPhoto>?, Int> {
        return if (pictureIds != null) {
            val result = ServiceLocator.timelineApi.fetchTimelinesByIds(pictureIds)
            if (result.isSuccess) {
                val list = arrayListOf<PreviewPhoto>()
                var position = 0
                var i = 0
                // Every fetched list is split into records by separateTimelinesToDesc, and i
                // counts only photos actually added across all records.
                result.data!!.forEach { timelineList ->
                    timelineList.separateTimelinesToDesc().forEach { timeline ->
                        if (currentTimelineId == timeline.uuid
                            && timelineStartTime == timeline.startTime
                        ) {
                            // The record match points at that record's first photo. A later
                            // pictureId match overrides it: with records A (2 photos) and B (3),
                            // current B gives 2, and B's third picture gives 4.
                            position = i
                        }
                        for (index in timeline.pictures.indices) {
                            val picture = timeline.pictures[index]
                            // Null picture slots are skipped but still counted in the index and
                            // size passed to PreviewPhoto.
                            if (picture != null) {
                                val previewPhoto = PreviewPhoto(
                                    picture.uuid,
                                    picture.resolvedPath,
                                    timeline.uuid,
                                    timeline.startTime,
                                    timeline.getNotes(),
                                    timelineList.usePoiId,
                                    timeline.name,
                                    index,
                                    timeline.pictures.size,
                                    timeline.isPoiVisible,
                                    picture.isUploadedOss
                                )
                                // i is read before the increment below, so it equals this photo's
                                // index in list.
                                if (picture.uuid == pictureId) {
                                    position = i
                                }
                                list.add(previewPhoto)
                                i++
                            }
                        }
                    }
                }
                list to position
            } else null to 0
        } else {
            // Without ids, only the current record's pictures are loaded.
            val result = ServiceLocator.timelineApi.fetchTimelineAtTime(currentTimelineId, timelineStartTime)
            if (result.isSuccess) {
                val timeline = result.data!!
                val list = arrayListOf<PreviewPhoto>()
                var position = 0
                for (index in timeline.pictures.indices) {
                    val picture = timeline.pictures[index] ?: continue

                    val previewPhoto = PreviewPhoto(
                        picture.uuid,
                        picture.resolvedPath,
                        timeline.uuid,
                        timeline.startTime,
                        timeline.getNotes(),
                        timeline.usePoiId,
                        timeline.name,
                        index,
                        timeline.pictures.size,
                        timeline.isPoiVisible,
                        picture.isUploadedOss
                    )
                    if (picture.uuid == pictureId) {
                        // Uses the index in the record's pictures array, counting skipped null
                        // slots.
                        position = index
                    }
                    list.add(previewPhoto)
                }
                list to position
            } else null to 0
        }
    }

    /**
     * A null photo does nothing. The deletion result is not checked before the view is told or the
     * preview is reloaded.
     */
    override fun deletePicture(context: Context, photo: PreviewPhoto?, nextPhoto: PreviewPhoto?, pictureIds: Array<String>?) {
        launch {
            val deletePhoto = photo ?: return@launch
            ServiceLocator.pictureApi.deletePicture(deletePhoto.pictureId)

            if (nextPhoto == null) {
                view?.onPreviewReady()
            } else {
                // Reloads around the photo that follows, with the same id array, as a new fetch
                // job.
                fetchPreviewPhotoData(
                    context,
                    nextPhoto.timelineId,
                    nextPhoto.timelineStartTime,
                    nextPhoto.pictureId,
                    pictureIds
                )
            }
        }
    }

    /**
     * func runs on every path: after a failed fetch, after null data, and after the deletion and
     * tracking.
     */
    override fun deleteTimeline(
        reason: Reason?,
        timelineId: String,
        timelineStartTime: Long,
        func: () -> Unit
    ) {
        launch {
            val result = ServiceLocator.timelineApi.fetchTimelineAtTime(timelineId, timelineStartTime)
            if (!result.isSuccess) {
                func()
                return@launch
            }
            val timeline = result.data ?: let {
                func()
                return@launch
            }
            // Stored as an empty string when no reason was picked.
            timeline.deleteReason = reason?.id ?: ""

            // Deletes before tracking, so the event is only sent once this call has returned.
            CommonAddressDeleter.delete(timeline)

            trackDeleteTimeline(
                timeline.hasPoi(),
                timeline.isFromPicture,
                isCollectionNotEmpty(timeline.pictures),
                isNotEmpty(timeline.getNotes()),
                timeline.hasLabel(),
                timeline.hasAudio(),
                reason?.reason ?: ""
            )

            func()
        }
    }

    /**
     * Sends one delTimeline event whose delScene is always the fixed detail-page label.
     */
    fun trackDeleteTimeline(
        hasPoi: Boolean,
        fromPicture: Int,
        hasPictures: Boolean,
        hasNotes: Boolean,
        hasLabel: Boolean,
        hasAudio: Boolean,
        delReason: String
    ) {
        // Only 0 and 1 have their own labels; any other value, such as 2, falls to the last label.
        val createFrom = when (fromPicture) {
            0 -> {
                "自动记录"
            }
            1 -> {
                "照片导入记录"
            }
            else -> {
                "主动记录"
            }
        }

        EventTracker.trackEvent(
            JalneniaApplication.getInstance(), "delTimeline", EventParams.of("inclPoi", hasPoi).put("createFrom", createFrom)
                .put("inclPic", hasPictures).put("inclNote", hasNotes).put("inclLabel", hasLabel)
                .put("inclAudio", hasAudio).put("delReason", delReason).put("delScene", "详情页更多按钮")
        )
    }

    override fun downloadOriginPicture(context: Context,
                              imageInfo: Any) {
        // Loading and saving run on the IO dispatcher.
        launch(Dispatchers.IO) {
            ImageLoader.loadBitmapAsync(context, imageInfo).apply {
                // The file name is the current time in milliseconds.
                MediaSaver.saveImageToGallery(
                    context, this,
                    System.currentTimeMillis().toString(), ""
                )
                // The toast is switched to the Main dispatcher because it touches the UI.
                withContext(Dispatchers.Main) {
                    // The message is filled with Environment.DIRECTORY_PICTURES as the folder
                    // name.
                    val text = context.getString(R.string.image_save_to_album, Environment.DIRECTORY_PICTURES)
                    ToastUtils.showText(context, text)
                }
            }
        }
    }
}
