package lib.common.contract

import app.gallery.ImageItem
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Reason

/**
 * What the record editor asks of its presenter: load or create the record, keep its note, pictures, audio,
 * time and weather, and save, discard or delete it.
 */
interface IEditTimelinePresenter {

    fun queryTimeline(timelineId: String, time: Long, imageItems: ArrayList<ImageItem>?)

    fun refreshData()

    fun startLocation()

    fun checkShowLabelTips(content: String?, currentCursorPosition: Int)

    fun saveNote(noteText: String)

    fun savePicture(imageItems: ArrayList<ImageItem>?)

    fun sortPicture(list: List<Picture>?)

    fun saveDate(time: Long)

    fun loadAnalysis(analysisParamsSrc: String)

    fun deleteWeather(analysisParamsSrc: String)

    fun isNotesChanged(): Boolean

    fun hasUnsavedChanges(): Boolean

    fun save(noteText: String, audio: Audio?, analysisParamsSrc: String, createUse: String, callback: () -> Unit)

    fun notSave(callback: () -> Unit)

    fun deleteTimeline(reason: Reason?, func: () -> Unit)
}
