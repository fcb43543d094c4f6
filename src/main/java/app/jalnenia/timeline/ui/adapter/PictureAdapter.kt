/*
 * Loads each picture path into its image with Glide and sets the path as the image's transition
 * name and tag. The first three positions get top padding.
 */
package app.jalnenia.timeline.ui.adapter

import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.Picture

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.jalnenia.timeline.util.DensityUtil

class PictureAdapter(pictures: ArrayList<Picture>) : BaseQuickAdapter<Picture, BaseViewHolder>(R.layout.item_picture, pictures) {

    override fun convert(helper: BaseViewHolder, item: Picture?) {
        val layoutParams = helper.getView<ConstraintLayout>(R.id.pictureParent)
        val imageView = helper.getView<ImageView>(R.id.imageView)
        // item must be non-null here; using the path as the transition name lets a shared-element
        // transition identify the image.
        ViewCompat.setTransitionName(imageView, item!!.path)
        imageView.tag = item.path
        Glide.with(helper.itemView.context)
                .load(item.path)
                .into(imageView)

        // Positions 0 to 2 get 56 dp of top padding converted to pixels, and all other positions
        // get zero, which resets recycled holders.
        if (helper.layoutPosition < 3){
            layoutParams.setPadding(0, DensityUtil.dp2px(layoutParams.context, 56f),0,0)
        }else{
            layoutParams.setPadding(0,0,0,0)
        }
    }
}
