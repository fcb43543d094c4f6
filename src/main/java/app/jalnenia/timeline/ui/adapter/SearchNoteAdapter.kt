/*
 * Binds search results grouped into dated sections: header rows show values from the section's
 * dateTime and a divider, and item rows show a start time, an icon-prefixed name and, when
 * present, the timeline's notes in a SearchNoteListView. filterSections is the entry point for a
 * new result set. It saves the search keywords, which convert later hands to each note list, and
 * then replaces the data.
 */
package app.jalnenia.timeline.ui.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.TextView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.HomeSection
import app.jalnenia.timeline.widget.CenterAlignImageSpan
import app.jalnenia.timeline.widget.SearchNoteListView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.core.base.util.TimeFormatter

class SearchNoteAdapter(context: Activity, list: MutableList<HomeSection>?) : BaseSectionQuickAdapter<HomeSection, BaseViewHolder>(R.layout.item_search_note_header, R.layout.item_search, list) {

    /**
     * Lazy so that emptyIcon, declared below, is already initialised when the span is first built
     * during binding.
     */
    val emptySpan: CenterAlignImageSpan by lazy { CenterAlignImageSpan(emptyIcon, 1) }

    private val months: Array<String> = context.resources.getStringArray(R.array.month)

    private var keywords: String = ""

    val emptyIcon: Drawable = context.resources.getDrawable(R.mipmap.ic_location_empty).also {
        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
    }

    override fun convertHeader(helper: BaseViewHolder, section: HomeSection?) {
        section?.dateTime?.let {
            helper.setText(R.id.dayTextView, "${it.e()}")
            // h() is used as a 1-based index into the month names, so a value of 1 picks
            // months[0].
            helper.setText(R.id.monthYearTextView, "/${months[it.h() - 1]}/${it.j()}")
        }
        // Only the header at the top row hides its divider; every later header shows it.
        if (helper.layoutPosition == 0) {
            helper.setGone(R.id.lineView, true)
        } else {
            helper.setVisible(R.id.lineView, true)
        }
    }


    override fun convert(helper: BaseViewHolder, textItemBean: HomeSection?) {
        // 时间
        helper.setText(R.id.timeTextView, TimeFormatter.formatTime(textItemBean?.timeline?.startTime!!))

        // 地点
        setHighlightedName(helper.getView(R.id.nameTextView) as TextView, textItemBean!!.timeline!!.name)
        // 笔记
        val notes = textItemBean.timeline?.notes
        // Rows without notes collapse the note list instead of leaving an empty view in the row.
        if (notes == null || notes.isEmpty()) {
            helper.setGone(R.id.noteView, true)
        } else {
            helper.setVisible(R.id.noteView, true)
            val listView = helper.getView(R.id.noteView) as SearchNoteListView
            listView.bindTimeline(textItemBean.timeline!!, keywords)
        }
    }


    fun filterSections(sections: List<HomeSection>, keywords: String) {
        // Keywords must be stored before replaceData so the rebinding it triggers passes the new
        // keywords to each note list.
        this.keywords = keywords
        replaceData(sections)
        this.notifyDataSetChanged()
    }

    private fun setHighlightedName(textView: TextView, name: String?) {
        val builder = SpannableStringBuilder("At ")
        val text = SpannableStringBuilder("i $name")
        // The span covers only index 0, so the leading "i" is drawn as the icon and the name
        // follows a space, e.g. "At [icon] Home".
        text.setSpan(emptySpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(text)
        textView.text = builder
    }


}
