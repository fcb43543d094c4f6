/*
 * Immutable bundle of one photo's identity, source, owning timeline entry, place, and its position
 * within a preview set.
 */
package app.jalnenia.timeline.data.bean

data class PreviewPhoto(
        val pictureId: String,
        val picturePath: Any,
        val timelineId: String,
        val timelineStartTime: Long,
        val note: String,
        val poiId: String,
        val poiName: String,
        val position: Int,
        val totalCount: Int,
        val isPoiVisible: Boolean,
        val isInCloud: Boolean
)
