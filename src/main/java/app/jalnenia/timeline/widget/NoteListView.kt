/*
 * Holds a LinearLayout note list that also registers as a LifecycleObserver, with an adapter, a
 * position, the note array and an optional listener. Its one constructor is protected and passes
 * null as the context.
 */
package app.jalnenia.timeline.widget

import android.widget.LinearLayout

import androidx.lifecycle.LifecycleObserver

import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.Note

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoteListView : LinearLayout, LifecycleObserver {


    lateinit var adapter: NoteListAdapter
        private set
    var position: Int = 0
    lateinit var array: ArrayList<Note>
        private set

    var listener: NoteListener? = null

    protected constructor() : super(null)

    interface NoteListener {

    }

    class NoteListAdapter protected constructor() : BaseQuickAdapter<Note, BaseViewHolder>(0, null) {
        /**
         * Notes with a null or empty picture list take the noteView branch and get their content
         * and time text. Notes with pictures have no text set. item!! throws if a null note
         * arrives.
         */
        override fun convert(helper: BaseViewHolder, item: Note?) {
            if (item!!.pictures.isNullOrEmpty()) {
                helper.b(R.id.noteView, true)
                helper.a(R.id.picView, true)
                helper.setText(R.id.titleTextView, item.content)
                helper.setText(R.id.timeTextView, org.joda.time.b(item.time).a("HH:mm"))
            } else {
                helper.a(R.id.noteView, true)
                helper.b(R.id.picView, true)
            }
        }

    }
}
