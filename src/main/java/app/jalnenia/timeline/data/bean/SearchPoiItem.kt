/*
 * A timeline entry with its time span, note and pictures, listed under a key's header row in
 * SearchPoiDetail.
 */
package app.jalnenia.timeline.data.bean

data class SearchPoiItem(
    val timelineId:String,
    val startTime:Long,
    val endTime:Long,
    val note:String,
    val pictures:List<Picture>
)
