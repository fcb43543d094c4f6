package app.base.mvp

import android.content.Context
import app.jalnenia.timeline.data.bean.PreviewPhoto
import app.jalnenia.timeline.data.bean.Reason

/**
 * What the photo preview asks of its presenter: load the photos around the one opened, show the ones held
 * back, delete a photo or its record, and save a photo to the gallery.
 */
interface ITimelinePreviewPresenter {

    fun fetchPreviewPhotoData(context: Context, currentTimelineId: String, timelineStartTime: Long, pictureId: String, pictureIds: Array<String>?)

    fun flushPendingPhotos()

    fun deletePicture(context: Context, photo: PreviewPhoto?, nextPhoto: PreviewPhoto?, pictureIds: Array<String>?)

    fun deleteTimeline(reason: Reason?, timelineId: String, timelineStartTime: Long, func: () -> Unit)

    /**
     * imageInfo is a picture's path on the device or its cloud key.
     */
    fun downloadOriginPicture(context: Context, imageInfo: Any)
}
