/*
 * Binds Poi rows with a name, an address and a distance that are each shown only when present, an
 * icon chosen in priority order, and a tag for common addresses.
 */
package app.jalnenia.timeline.ui.adapter

import android.text.TextUtils
import android.widget.ImageView

import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.Poi

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.jalnenia.timeline.constant.IconMapper

/**
 * isSelectMode defaults to true; when it is false, a selected item does not get the selection
 * icon.
 */
class LocationAdapter(locations: ArrayList<Poi>, private val isSelectMode: Boolean = true) : BaseQuickAdapter<Poi, BaseViewHolder>(R.layout.item_location, locations) {

    override fun convert(helper: BaseViewHolder, item: Poi?) {
        helper.setText(R.id.nameTextView, item?.name)
        // The edit button shows only for selected items; item and its select flag must be non-null
        // here, or the !! throws.
        helper.setGone(R.id.editButton, !(item?.select!!))
        if (TextUtils.isEmpty(item.formatAddress)){
            helper.setGone(R.id.contentTextView, true)
        }else{
            helper.setVisible(R.id.contentTextView, true)
            helper.setText(R.id.contentTextView, item.formatAddress)
        }

        if (TextUtils.isEmpty(item.distance)){
            helper.setGone(R.id.distanceTextView, true)
        }else{
            helper.setVisible(R.id.distanceTextView, true)
            // The distance string is parsed as a double and truncated to whole metres, so "123.7"
            // shows as "123m"; a non-numeric string throws NumberFormatException.
            helper.setText(R.id.distanceTextView, "${item.distance!!.toDouble().toInt()}m")
        }

        // Icon priority: the selection mark, then the custom-location mark, then the icon URL
        // loaded with Glide, then a mapping from the type, then the default icon.
        if (isSelectMode && item.select == true){
            helper.setImageResource(R.id.locationImage, R.mipmap.ic_select)
        } else if (item.isCustom){
            helper.setImageResource(R.id.locationImage, R.mipmap.ic_location_custom)
        }else{
            if (item.icon.isNotEmpty()){
                Glide
                    .with(helper.itemView.context)
                    .load(item.icon)
                    .e()
                    .into(helper.getView<ImageView>(R.id.locationImage))
            }else{
                if (item.type.isNullOrEmpty()){
                    helper.setImageResource(R.id.locationImage, R.mipmap.ic_location_190)
                }else{
                    // Only the first semicolon-separated segment of the type is looked up, first
                    // in getIconOMap and then in getIconPairMap1.
                    val type = item.type!!.split(";")
                    if (type.isNotEmpty()){
                        if (IconMapper.getIconOMap().containsKey(type[0])){
                            helper.setImageResource(R.id.locationImage, IconMapper.getIconOMap()[type[0]]!!)
                        }else if (IconMapper.getIconPairMap1().containsKey(type[0])){
                            helper.setImageResource(R.id.locationImage, IconMapper.getIconPairMap1()[type[0]]!!)
                        }else{
                            helper.setImageResource(R.id.locationImage, R.mipmap.ic_location_190)
                        }
                    }else{
                        helper.setImageResource(R.id.locationImage, R.mipmap.ic_location_190)
                    }
                }
            }
        }

        // Common addresses show the tag and hide the edit button whatever their selection state.
        if (item.isCommonAddress){
            helper.setVisible(R.id.tagView, true)
            helper.setGone(R.id.editButton, true)
        }else{
            helper.setGone(R.id.tagView, true)
        }
    }
}
