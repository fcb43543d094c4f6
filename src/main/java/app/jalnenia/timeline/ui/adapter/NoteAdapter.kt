/*
 * Binds notes as an HH:mm time plus their content. A note with a null or zero time falls back to
 * the timeline time given to the adapter, and the time text is blank when that is also null or
 * zero.
 */
package app.jalnenia.timeline.ui.adapter

import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.Note

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.joda.time.DateTime

class NoteAdapter(notes: ArrayList<Note>, private val timelineTime: Long?) : BaseQuickAdapter<Note, BaseViewHolder>(R.layout.item_note, notes) {

    override fun convert(helper: BaseViewHolder, item: Note?) {
        var time = item?.time
        if (time == null || time == 0L){
            time = timelineTime
        }
        if (time != null && time != 0L){
            // The time is read as epoch milliseconds and formatted in the default time zone.
            helper.setText(R.id.timeTextView, DateTime(time).toString("HH:mm"))
        }else{
            helper.setText(R.id.timeTextView, "")
        }

        if (item?.content.isNullOrEmpty()){
            helper.setText(R.id.titleTextView, "")
        }else{
            helper.setText(R.id.titleTextView, item?.content)
        }
    }
}
