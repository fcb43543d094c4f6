/*
 * Binds each DigFeed into an item_dig_list row. The post body goes into an expandable text view,
 * and the author avatar is loaded with the same placeholder for loading and error. The author name
 * sits above a styled link holding the time text. Like state drives the selected state of the like
 * views, and four child views are registered so the host receives their taps.
 */
package app.jalnenia.timeline.ui.module.main.dig.feeds

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.data.model.vo.DigFeed
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.ui.widget.richtext.RichTextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView

class DigFeedsAdapter : BaseRecyclerViewAdapter<DigFeed>(R.layout.item_dig_list) {
    init {
        addChildClickViewIds(R.id.like_post, R.id.item_more, R.id.dig_user_portrait, R.id.dig_user_nickname_and_time)
    }

    override fun convert(holder: BaseViewHolder, item: DigFeed) {
        super.convert(holder, item)
        holder.getView<ExpandableTextView>(R.id.dig_feed_content).apply {
            bind(item)
            setContent(item.post.body.trim())
        }
        val url = item.post.author.avatar.orEmpty()
        holder.getView<ImageView>(R.id.dig_user_portrait)
                .apply {
                    ImageLoader.loadInto(this, url, R.drawable.ic_place_holder, error = R.drawable.ic_place_holder)
                }
        holder.getView<RichTextView>(R.id.dig_user_nickname_and_time)
                .setRichText(item.post.author.name.orEmpty() + "\n" + String.format("<a href='app://feeds.example/none/none?text_size=10&text_color=ui_option'>%s</a>", item.getTimeString()))

        // A null liked flag counts as not liked and a null count shows as 0, so every bind
        // overwrites both views and a recycled row gets fresh like state.
        val feedIsLiked = item.post.liked ?: false
        holder.getView<FrameLayout>(R.id.like_post).isSelected = feedIsLiked
        holder.getView<TextView>(R.id.like_post_count)?.apply {
            text = item.post.likeCount?.toString() ?: "0"
            isSelected = feedIsLiked
        }
    }

    override fun convert(holder: BaseViewHolder, item: DigFeed, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        // Payload contents are never inspected, so any partial update rebinds the whole row.
        convert(holder, item)
    }


}
