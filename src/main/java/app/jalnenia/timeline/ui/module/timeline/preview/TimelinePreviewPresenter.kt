/*
 * Loads a timeline and builds flat lists of preview photos for a viewer, handing them to the view
 * from coroutines started on the presenter. For up to 20 timeline ids the photos are queried once
 * and shown at once. For more ids, the window of ids around the current one is queried and shown
 * first. The ids before and after it are then queried and buffered in previewPhotos in id order,
 * and deliverPreviewPhotos later hands that buffer to the view once.
 */
package app.jalnenia.timeline.ui.module.timeline.preview

import app.jalnenia.timeline.core.timeline.TimelineRepository2
import app.jalnenia.timeline.core.repository.provider.RepositoryProvider
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.PreviewPhoto
import app.jalnenia.timeline.data.bean.Timeline
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class TimelinePreviewPresenter: CoroutineMvpPresenter<TimelinePreviewView>() {


    /**
     * On failure nothing is shown and any earlier timeline is kept.
     */
    fun queryTimeline(timelineId: String, timelineStartTime: Long) {
        launch {
            val result = RepositoryProvider.getTimelineRepository().getTimeline(timelineId, timelineStartTime)
            if (result.isSuccess()) {
                timeline = result.getData()!!
                getView()?.showTimeline(timeline!!)
            }
        }
    }

    private var timeline: Timeline? = null
    /**
     * Before a successful queryTimeline this returns a new empty list.
     */
    fun getPictures(): ArrayList<Picture> {
        return timeline?.pictures ?: arrayListOf()

    }

    /**
     * Photo count of the before-window part, which sits ahead of the window in the buffered list.
     */
    private var loadedCount = 0
    /**
     * Never reset here, so only the first delivery that finds a filled buffer takes effect.
     */
    private var photosDelivered = false

    /**
     * 延迟投递预览图片数据
     */
    fun deliverPreviewPhotos() {
        if (!photosDelivered && previewPhotos.isNotEmpty()) {
            photosDelivered = true
            // Maps the viewer's index in the window list to the full list: 30 buffered
            // before-photos and index 5 give 35.
            val deliveredPosition = loadedCount + (getView()?.getCurrentPosition() ?: 0)
            getView()?.showPreviewPhotos(previewPhotos, deliveredPosition)
            previewPhotos.clear()
        }
    }

    private val previewPhotos = ArrayList<PreviewPhoto>()
    /**
     * 异步加载图片数据
     * @param currentTimelineId 必须给
     * @param timelineStartTime 必须给
     * @param pictureId 必须给
     * @param timelineIds 可以不给
     */
    fun fetchPreviewPhotoData(currentTimelineId:String,  timelineStartTime:Long, pictureId: String, timelineIds: Array<String>?) {

        // Up to 20 ids, or null ids, take the single-query path.
        launch {
            // 当时间线数量不超过 20 条
            if (timelineIds == null || timelineIds.size <= 20) {
                val photoPair = queryPreviewPhotoData(currentTimelineId, timelineStartTime,pictureId, timelineIds)
                photoPair.first?.let {
                    getView()?.showPreviewPhotos(it, photoPair.second)
                }
                return@launch
            }
            // 总数
            val total = timelineIds.size
            // 当前id 在总数的位置
            val currentPosition = timelineIds.indexOf(currentTimelineId)
            // 中间段的起始位置
            val before = if (currentPosition >= 10) {
                currentPosition -10
            } else {
                0
            }
            // 中间段的结束位置（不含）
            val after = if (currentPosition >= total - 10) {
                /*还剩 total - currentPosition 条*/
                total
            } else {
                currentPosition + 10
            }
            val middleIds = timelineIds.sliceArray(before until after)
            val middleInfo = queryPreviewPhotoData(currentTimelineId, timelineStartTime,pictureId, middleIds)
            // 立即回调
            middleInfo.first?.let {
                // Throws if the coroutine was cancelled, so a finished scope gets no view call.
                ensureActive()
                getView()?.showPreviewPhotos(it, middleInfo.second)
            }
            val beforeIds = if (before > 0) {
                timelineIds.sliceArray(0 until before)
            } else {
                null
            }
            val afterIds = if (after < total) {
                timelineIds.sliceArray(after until total)
            } else {
                null
            }
            // The before and after parts are queried one after the other, only after the window is
            // shown.
            val beforeInfo = if (beforeIds != null) { queryPreviewPhotoData(currentTimelineId, timelineStartTime,pictureId, beforeIds) } else { null }
            val afterInfo = if (afterIds != null) { queryPreviewPhotoData(currentTimelineId, timelineStartTime,pictureId, afterIds) } else { null }
            // 各延迟回调
            beforeInfo?.first?.let {
                previewPhotos.addAll(it)
                loadedCount = it.size
            }
            middleInfo.first?.let { previewPhotos.addAll(it) }
            afterInfo?.first?.let { previewPhotos.addAll(it) }
        }
    }

    /**
     * 异步图片预览数据
     * @param timelineIds 可以不给
     */
    private suspend fun queryPreviewPhotoData(currentTimelineId:String,
                                       timelineStartTime:Long, pictureId: String, timelineIds: Array<String>?): Pair<List<PreviewPhoto>?, Int> {
        // With no ids, the photos come from one timeline and the position is the index of the
        // picture whose uuid matches, or 0.
        if (timelineIds == null) {
            val result = RepositoryProvider.getTimelineRepository().getTimeline(
                currentTimelineId, timelineStartTime
            )
            if (!result.isSuccess()) return null to 0
            val timeline = result.getData()!!
            val outputData = ArrayList<PreviewPhoto>()
            var current = 0
            (0 until timeline.pictures.size).forEach {  position ->
                val picture = timeline.pictures[position]
                val photo = PreviewPhoto(
                    picture.path, timeline.uuid, timeline.startTime,
                    timeline.noets, timeline.name,
                    position, timeline.pictures.size
                )
                if (picture.uuid == pictureId) {
                    current = position
                }
                outputData.add(photo)
            }
            return outputData to current
        }

        // Each timeline is split into single-day timelines; position counts photos across all of
        // them in order.
        val result = RepositoryProvider.getTimelineRepository().getTimelines(timelineIds)
        val outputData = ArrayList<PreviewPhoto>()
        var position = 0
        var currentPosition = 0
        if (result.isSuccess()) {
            result.getData()!!.forEach { sourceTimeline ->
                TimelineRepository2.splitIntoSingleDayTimelines(sourceTimeline).forEach { timeline ->
                    if (currentTimelineId == timeline.uuid && timelineStartTime == timeline.startTime) {
                        currentPosition = position
                    }
                    (0 until timeline.pictures.size).forEach {  picture  ->
                        val photo = PreviewPhoto(
                            timeline.pictures[picture].path, timeline.uuid, timeline.startTime,
                            timeline.noets,timeline.name,
                            picture, timeline.pictures.size
                        )
                        val picture1 = timeline.pictures[picture]
                        if (picture1.uuid == pictureId) {
                            currentPosition = position
                        }
                        outputData.add(photo)
                        position++
                    }
                }
            }
            return outputData to currentPosition
        }

        // A failed query yields null photos, so callers show nothing for that part.
        return null to 0
    }

}
