/*
 * Shows notes found by a search, with each row's title and body colouring the first match of the
 * search keywords. The constructor inflates a layout holding a RecyclerView and attaches the
 * nested adapter. bindTimeline refills the shared note list and sets the keywords, and the keyword
 * setter refreshes the adapter. Tapping a row opens that note through NoteNavigator, using the
 * timeline that was bound last.
 */
package app.jalnenia.timeline.widget

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager

import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.Note
import app.jalnenia.timeline.bean.Timeline
import app.jalnenia.timeline.ui.activity.SearchNoteActivity
import app.jalnenia.timeline.util.NoteNavigator
import app.jalnenia.timeline.util.NoteTextSplitter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.android.synthetic.main.note_list.*

class SearchNoteListView : LinearLayout, LifecycleObserver {

    // Stays null until bindTimeline runs, so a tap before any binding passes null to openNote.
    var timeline: Timeline? = null
    // Handed to the adapter at construction; bindTimeline refills it in place and never replaces
    // it.
    val list: ArrayList<Note> = ArrayList<Note>()
    val adapter: NoteListAdapter = NoteListAdapter(list)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view: View = inflate(context, R.layout.note_list, this)
        noteListView.layoutManager = LinearLayoutManager(view.context)
        noteListView.adapter = adapter
        noteListView.isClickable = false
        adapter.a { _, _, position ->
            val note = adapter.getItem(position)
            // Requires the view's context to be a SearchNoteActivity; any other host makes this
            // cast throw.
            NoteNavigator.openNote(context as SearchNoteActivity, timeline, note, 0)
        }
    }

    /**
     * 绑定Timeline
     */
    fun bindTimeline(timeline: Timeline, keywords: String) {
        this.timeline = timeline
        list.clear()
        list.addAll(timeline.notes)
        // Comes after the refill because setKeywords calls notifyDataSetChanged, which redraws the
        // rows.
        adapter.setKeywords(keywords)
    }

    class NoteListAdapter(notes: ArrayList<Note>) : BaseQuickAdapter<Note, BaseViewHolder>(R.layout.item_search_note, notes) {

        private var keywords: String = ""

        fun setKeywords(keywords: String) {
            this.keywords = keywords
            notifyDataSetChanged()
        }

        override fun convert(helper: BaseViewHolder, item: Note?) {
            val content = item?.content
            // Content is null whenever the item is null; the !! on the split below relies on this
            // early return.
            if (content.isNullOrEmpty()) {
                helper.a(R.id.titleTextView, "")
                helper.a(R.id.contentTextView, "")
                return
            }
            // The first two entries of the split result are used as title and body.
            val pair = NoteTextSplitter.split(content!!)
            val title = pair[0]
            val content2 = pair[1]
            val titleView = helper.a(R.id.titleTextView) as TextView
            val contentView = helper.a(R.id.contentTextView) as TextView
            titleView.text = highlight(title)
            if (content2.isEmpty()) {
                contentView.visibility = View.GONE
            } else {
                contentView.visibility = View.VISIBLE
                contentView.text = highlight(content2)
            }
        }

        fun highlight(text: String): Spanned {
            return if (text.contains(keywords)) {
                // With limit = 2 only the first match is coloured. Example: for "the quick brown
                // fox jumps" and keywords "jumps", pre is "the quick brown fox " (20 chars), which
                // is trimmed to "...brown fox ".
                val parts = text.split(keywords, limit = 2)
                var pre = parts[0]
                if (pre.length > 10) {
                    pre = "..." + pre.substring(pre.length - 10, pre.length)
                }
                val behind = parts[1]
                // Each piece is HTML-escaped before the font tag is added, so markup in a note
                // shows as plain text; the part after the match keeps its full length.
                Html.fromHtml(TextUtils.htmlEncode(pre) + "<font color=\"#1296DB\">" + TextUtils.htmlEncode(keywords) + "</font>" + TextUtils.htmlEncode(behind))
            } else {
                // With no match, the whole text is escaped and shown untrimmed.
                Html.fromHtml(TextUtils.htmlEncode(text))
            }
        }

    }

}
