/*
 * Binds search results as a date-grouped list. Header rows show a date and a tinted dot. Item rows
 * show the start time, note, place name and a picture grid, plus top and bottom dots and a
 * background that depend on the item's position in its group. Picture taps go to the listener the
 * fragment passes in. Taps on the registered child views go to the fragment's child-click handler.
 */
package app.jalnenia.timeline.ui.module.search.result.feeds

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.recyclerview.adapter.BaseHeaderRecyclerViewAdapter
import app.jalnenia.timeline.data.model.vo.Feed
import app.jalnenia.timeline.ui.widget.PictureClickListener
import app.jalnenia.timeline.ui.widget.PictureGroupView
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util2.DateUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchFeedsAdapter(private val onItemPictureClickListener: PictureClickListener) :
        BaseHeaderRecyclerViewAdapter<Feed>(
                R.layout.item_timeline_feed,
                R.layout.item_timeline_feed_date
        ) {

    init {
        // These child clicks reach SearchFeedsFragment.onItemChildClick, which acts only on header
        // rows.
        addChildClickViewIds(R.id.rlDateHeader, R.id.tvViewDay)
    }

    // Color.WHITE (-1) marks the header color as not yet resolved
    private var headerColor: Int = Color.WHITE

    override fun convert(holder: BaseViewHolder, item: Feed) {
        super.convert(holder, item)

        setItemBackground(holder, item)

        // The top dot shows only on the first item and the bottom dot only on the last, so a
        // one-item group shows both.
        holder.setGone(R.id.vDotBottom, !item.isLast())
        holder.setGone(R.id.vDotTop, !item.isFirst())

        // A feed without data gets 0 here, which hides the time.
        val startTime = item.data?.startTime ?: 0L

        // setVisible keeps the view's space when hidden, unlike setGone used for the other fields.
        holder.setVisible(R.id.tvStartTime, startTime > 0L)
        holder.setText(R.id.tvStartTime, DateUtils.formatHourMinute(startTime))

        holder.setGone(R.id.tvNoteContent, !item.hasNote())
        holder.setText(R.id.tvNoteContent, item.getNote())

        // getPoiName is called twice per bind, once for visibility and once for the text.
        holder.setGone(R.id.tvPoiName, item.getPoiName(context).isEmpty())
        holder.setText(R.id.tvPoiName, item.getPoiName(context))

        val picGridLayout = holder.getView<PictureGroupView>(R.id.picGridLayout)
        picGridLayout.onItemPictureClickListener = onItemPictureClickListener

        val pictures = item.data?.pictures
        // A null picture list hides the grid and is passed on as an empty list.
        picGridLayout.visibility = if (pictures.isNullOrEmpty()) View.GONE else View.VISIBLE
        picGridLayout.displayPictures(pictures ?: arrayListOf())

        val itemView = holder.itemView
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        // Only the final row of the whole adapter gets the 15dp bottom margin. Every other row is
        // set back to 0, because recycled holders would otherwise keep the margin from an earlier
        // bind.
        layoutParams.bottomMargin = if (holder.absoluteAdapterPosition == data.lastIndex) 15.dpToPx() else 0
        itemView.layoutParams = layoutParams
    }

    override fun convertHeader(holder: BaseViewHolder, item: Feed) {
        holder.setText(R.id.tvDate, item.getHeaderDate(holder.itemView.context))

        val vDotCenter = holder.getView<View>(R.id.vDotCenter)

        // The color is looked up once and then reused. If the resource itself resolves to exactly
        // Color.WHITE, the lookup repeats on every header bind.
        if (headerColor == Color.WHITE) {
            headerColor = ContextCompat.getColor(context, R.color.colorWhite)
        }

        vDotCenter.backgroundTintList = ColorStateList.valueOf(headerColor)
    }

    /**
     * The last item in a group gets the drawable with rounded bottom corners, and every other item
     * gets the plain color.
     */
    private fun setItemBackground(holder: BaseViewHolder, item: Feed) {
        if (item.isLast()) {
            holder.itemView.setBackgroundResource(R.drawable.bg_white_radius_8_bottom)
        } else {
            holder.itemView.setBackgroundResource(R.color.colorWhite)
        }
    }
    
}
