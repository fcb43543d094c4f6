/*
 * Shows a horizontal strip of timeline entries with a name label and an icon. The constructor
 * inflates the layout into this view, keeps the RecyclerView's layout params for reuse and
 * attaches an empty BubbleAdapter. setData then resizes the strip, passes the list to the adapter
 * and picks the label and icon from that same list.
 */
package app.jalnenia.timeline.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.Timeline
import app.jalnenia.timeline.common.IconMapper
import app.jalnenia.timeline.util.DensityUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.android.synthetic.main.view_map_bubble.*

class MapBubbleView : ConstraintLayout {

    var contentView: View
    var adapter: BubbleAdapter
    var params: FrameLayout.LayoutParams

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        contentView = View.inflate(context, R.layout.view_map_bubble, this)
        // The cast requires the RecyclerView's parent in view_map_bubble to be a FrameLayout. This
        // one params object is changed and assigned again on every setData call.
        params = recyclerView.layoutParams as FrameLayout.LayoutParams
        recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = BubbleAdapter(ArrayList())
        recyclerView.adapter = adapter
    }

    fun setData(timelines: ArrayList<Timeline>) {
        // This reads the list's current height, which is 0 until the first layout pass has run.
        shadowView.minimumHeight = recyclerView.height
        // More than three entries cap the width at 140dp and show the shadow. Otherwise the width
        // is 40dp per entry, so two entries give 80dp and an empty list gives 0.
        if (timelines.size > 3) {
            params.width = DensityUtil.dp2px(context, 140f)
            shadowView.visibility = View.VISIBLE
        } else {
            params.width = DensityUtil.dp2px(context, 40f * timelines.size)
            shadowView.visibility = View.GONE
        }
        // Assigning the params again is what applies the new width at the next layout.
        recyclerView.layoutParams = params
        adapter.a(timelines)

        if (timelines.isNotEmpty()) {
            // Starts at 0 so the icon is cleared when no common address is found
            var icon: Int? = 0
            // The first entry's name is the default, and the last entry whose isPrivatePoi is 1
            // replaces it. The icon likewise comes from the last entry that has a common address.
            var name = timelines[0].name
            timelines.forEach {
                if (it.isPrivatePoi == 1) {
                    name = it.name
                }
                if (it.commonAddress != null) {
                    icon = IconMapper.getIconMap()[it.commonAddress!!.icon]
                }
            }

            nameTextView.text = name
            // A lookup with no mapping gives null, which leaves the previous image in place.
            if (icon != null) {
                iconImage.setImageResource(icon!!)
            }
        }
    }

    class BubbleAdapter(list: ArrayList<Timeline>) :
        BaseQuickAdapter<Timeline, BaseViewHolder>(R.layout.item_bubble, list) {

        override fun convert(helper: BaseViewHolder, item: Timeline?) {
            helper.setText(
                R.id.startTimeTextView,
                org.joda.time.b(item!!.startTime).a("HH:mm")
            )
            helper.setText(
                R.id.endTimeTextView,
                org.joda.time.b(item.endTime).a("HH:mm")
            )
            // When start and end times are equal, the end-time and separator views go through one
            // call. When they differ, they go through the other.
            if (item.startTime == item.endTime) {
                helper.a(R.id.endTimeTextView, true)
                helper.a(R.id.separateTextView, true)
            } else {
                helper.b(R.id.endTimeTextView, true)
                helper.b(R.id.separateTextView, true)
            }
        }
    }
}
