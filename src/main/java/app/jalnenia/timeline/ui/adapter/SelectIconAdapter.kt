/*
 * Shows selectable icons whose string keys map to drawables in IconMapper.commonAddressIcons,
 * styling the one equal to the selected key differently from the rest.
 */
package app.jalnenia.timeline.ui.adapter

import android.widget.ImageView
import app.jalnenia.timeline.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.core.base.config.IconMapper

class SelectIconAdapter(list: MutableList<String>, select: String) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_icon, list) {

    private var selected = select

    /**
     * Rebinds every row, since both the previously selected and the newly selected icon need
     * restyling.
     */
    fun setSelected(select: String) {
        selected = select
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        val imageView = helper.getView(R.id.iconImageView) as ImageView
        // The selected key gets a circular background with button-text tint, and others get a
        // transparent background with primary tint. A key missing from the map throws at the !!.
        if (selected == item) {
            imageView.setBackgroundResource(R.drawable.bg_circle)
            imageView.setImageResource(IconMapper.commonAddressIcons[item!!]!!)
            imageView.setColorFilter(context.resources.getColor(R.color.colorButtonText))
        } else {
            imageView.setBackgroundResource(R.color.colorTransparent)
            imageView.setImageResource(IconMapper.commonAddressIcons[item!!]!!)
            imageView.setColorFilter(context.resources.getColor(R.color.colorPrimary))
        }
    }
}
