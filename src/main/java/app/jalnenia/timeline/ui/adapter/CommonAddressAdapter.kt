/*
 * Binds a sectioned list of common addresses. Header rows show a title and tips. Each child row
 * shows exactly one of three panels: a recommendation panel, an empty placeholder, or the address
 * details, whose text styles and icon tint depend on the address status.
 */
package app.jalnenia.timeline.ui.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.CommonAddressSection

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.jalnenia.timeline.constant.IconMapper

/**
 * Header rows use item_common_address_header and child rows use item_common_address_child.
 */
class CommonAddressAdapter(data: MutableList<CommonAddressSection>?) : BaseSectionQuickAdapter<CommonAddressSection, BaseViewHolder>(R.layout.item_common_address_header, R.layout.item_common_address_child, data) {

    override fun convertHeader(helper: BaseViewHolder, item: CommonAddressSection?) {
        helper.setText(R.id.titleTextView, item?.headerTitle)
        helper.setText(R.id.tipsTextView, item?.headerTips)
        // Every header except the one at adapter position 0 shows placeholderView.
        if (helper.layoutPosition == 0){
            helper.setGone(R.id.placeholderView, true)
        }else{
            helper.setVisible(R.id.placeholderView, true)
        }
    }

    override fun convert(helper: BaseViewHolder, item: CommonAddressSection?) {
        val nameTextView = helper.getView<TextView>(R.id.nameTextView)
        val addressTextView = helper.getView<TextView>(R.id.addressTextView)
        val dateTextView = helper.getView<TextView>(R.id.dateTextView)
        val childLayout = helper.getView<LinearLayout>(R.id.childLayout)
        val recommendLayout = helper.getView<ConstraintLayout>(R.id.recommendLayout)
        val emptyLayout = helper.getView<FrameLayout>(R.id.emptyLayout)
        val iconImageView = helper.getView<ImageView>(R.id.iconImageView)

        // Each branch sets all three layouts, because recycled holders keep the visibility left by
        // a previous item.
        if (item != null && item.showRecommend){
            recommendLayout.visibility = View.VISIBLE
            childLayout.visibility = View.GONE
            emptyLayout.visibility = View.GONE
        }else{
            // A null item also falls into this branch and shows the empty layout.
            if (item?.commonAddress == null){
                childLayout.visibility = View.GONE
                emptyLayout.visibility = View.VISIBLE
                recommendLayout.visibility = View.GONE
            }else{
                childLayout.visibility = View.VISIBLE
                emptyLayout.visibility = View.GONE
                recommendLayout.visibility = View.GONE

                val commonAddress = item.commonAddress
                nameTextView.text = commonAddress!!.name
                addressTextView.text = commonAddress.address
                dateTextView.text = commonAddress.parseDateWeek(context)
                // Status 0 uses the TextMain and TextTitleSmall styles and a colorTextTitleSmall
                // icon tint; any other status uses TextSubTitle with a colorTextSubTitle tint. An
                // icon key missing from the map leaves the image view unchanged.
                if (commonAddress.status == 0){
                    nameTextView.setTextAppearance(context, R.style.TextMain)
                    addressTextView.setTextAppearance(context, R.style.TextMain)
                    dateTextView.setTextAppearance(context, R.style.TextTitleSmall)
                    val iconRes = (IconMapper.getIconPairMap2())[commonAddress.icon]
                    if (iconRes != null){
                        iconImageView.setImageResource(iconRes)
                        iconImageView.setColorFilter(context.resources.getColor(R.color.colorTextTitleSmall))
                    }
                }else{
                    nameTextView.setTextAppearance(context, R.style.TextSubTitle)
                    addressTextView.setTextAppearance(context, R.style.TextSubTitle)
                    dateTextView.setTextAppearance(context, R.style.TextSubTitle)
                    val iconRes = (IconMapper.getIconPairMap2())[commonAddress.icon]
                    if (iconRes != null){
                        iconImageView.setImageResource(iconRes)
                        iconImageView.setColorFilter(context.resources.getColor(R.color.colorTextSubTitle))
                    }
                }
                // These sizes are set after setTextAppearance because a style can carry its own
                // text size, and these fixed values override it.
                nameTextView.textSize = 16f
                addressTextView.textSize = 12f
                dateTextView.textSize = 14f
            }
        }
    }

}
