/*
 * Shows a list of pictures as a grid of image views, rounding only the outer corners of the block
 * and adding a "+N" count when there are more than six. The constructor inflates the layout, sizes
 * the corner radius and keeps the first row's layout params. bindPictures then hides the cells,
 * picks which cells show and how they are rounded from the picture count, starts a fade-in Glide
 * load for each through loadPicture, and sets the click handler. The same view can be bound again,
 * so each bind must reset the visibility, radius and ratio left by the previous one.
 */
package app.jalnenia.timeline.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.Picture
import app.jalnenia.timeline.ui.adapter.HomeAdapter

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.view_picture_group.view.*

import lib.common.base.util.DensityUtil

class PictureGroupView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    /**
     * Starts at 6.0f but init replaces it with 2dp in pixels, so dp2 * 4 is an 8dp corner radius.
     */
    var dp2 = 6.0f
    /**
     * Assigned in init after inflation; bindPictures changes its dimensionRatio in place for the
     * first row.
     */
    var params1: ConstraintLayout.LayoutParams

    /**
     * Glide ties the load to the view's context and clears any earlier request into the same
     * ImageView, so rebinding replaces the previous picture.
     */
    fun loadPicture(pic: ImageView, path: String) {
        val request = Glide.with(context).load(path)
        request.transition(GenericTransitionOptions.with(R.anim.fade_in))
        request.into(pic)
    }

    init {
        // Must run before any synthetic view reference below, since those views exist only after
        // inflation.
        inflate(context, R.layout.view_picture_group, this)
        dp2 = DensityUtil.dpToPx(context, 2f)
        // corner order: top left, top right, bottom left, bottom right
        pic1.setCornerRadius(dp2 * 4, 0f, 0f, 0f)
        pic3.setCornerRadius(0f, dp2 * 4, 0f, 0f)
        pic4.setCornerRadius(0f, 0f, dp2 * 4, 0f)
        pic6.setCornerRadius(dp2 * 4, 0f, 0f, dp2 * 4)
        // pic0's radii are set only here, because bindPictures never changes them; it shows only
        // in the three-picture layout, as the left cell with both left corners rounded.
        pic0.setCornerRadius(dp2 * 4, 0f, dp2 * 4, 0f)
        params1 = picLayout1.layoutParams as ConstraintLayout.LayoutParams
    }

    /**
     * An empty list returns at once and leaves whatever the previous bind showed.
     */
    fun bindPictures(pictures: List<Picture>, listener: HomeAdapter.OnHomeClickListener?, position: Int) {
        if (pictures.isEmpty()) {
            return
        }
        val count = pictures.size
        // Start from a hidden state so that cells shown by a larger earlier count do not stay
        // visible; each case below turns on only what it uses.
        countTextView.visibility = View.GONE
        picLayout1.visibility = View.GONE
        picLayout2.visibility = View.GONE
        pic0.visibility = View.GONE
        pic1.visibility = View.GONE
        pic2.visibility = View.GONE
        pic3.visibility = View.GONE
        pic4.visibility = View.GONE
        pic5.visibility = View.GONE
        picFrame.visibility = View.GONE
        when (count) {
            1 -> {
                // "h" makes the height follow the width at 343:180, so a 686px-wide row is 360px
                // tall.
                params1.dimensionRatio = "h,343:180"
                pic1.setCornerRadius(dp2 * 4, dp2 * 4, dp2 * 4, dp2 * 4)
                picLayout1.visibility = View.VISIBLE
                pic1.visibility = View.VISIBLE
                loadPicture(pic1, pictures[0].path)
            }
            2 -> {
                params1.dimensionRatio = "h,343:180"
                // A single picture rounded all four corners of pic1, so each case sets its radii
                // again rather than trusting the init values.
                pic1.setCornerRadius(dp2 * 4, 0f, dp2 * 4, 0f)
                pic3.setCornerRadius(0f, dp2 * 4, 0f, dp2 * 4)
                picLayout1.visibility = View.VISIBLE
                pic1.visibility = View.VISIBLE
                pic3.visibility = View.VISIBLE
                loadPicture(pic1, pictures[0].path)
                loadPicture(pic3, pictures[1].path)
            }
            3 -> {
                // Two-row layouts use a flatter first row: 686px wide gives 222px tall.
                params1.dimensionRatio = "h,343:111"
                pic3.setCornerRadius(0f, dp2 * 4, 0f, 0f)
                pic6.setCornerRadius(0f, 0f, 0f, dp2 * 4)
                picLayout1.visibility = View.VISIBLE
                picLayout2.visibility = View.VISIBLE
                pic0.visibility = View.VISIBLE
                // INVISIBLE, not GONE, so pic1 and pic4 still take up their space while pic0 shows
                // the first picture in their place.
                pic1.visibility = View.INVISIBLE
                pic3.visibility = View.VISIBLE
                pic4.visibility = View.INVISIBLE
                picFrame.visibility = View.VISIBLE
                loadPicture(pic0, pictures[0].path)
                loadPicture(pic3, pictures[1].path)
                loadPicture(pic6, pictures[2].path)
            }
            4 -> {
                params1.dimensionRatio = "h,343:111"
                pic1.setCornerRadius(dp2 * 4, 0f, 0f, 0f)
                pic3.setCornerRadius(0f, dp2 * 4, 0f, 0f)
                pic4.setCornerRadius(0f, 0f, dp2 * 4, 0f)
                pic6.setCornerRadius(0f, 0f, 0f, dp2 * 4)
                picLayout1.visibility = View.VISIBLE
                picLayout2.visibility = View.VISIBLE
                pic1.visibility = View.VISIBLE
                pic3.visibility = View.VISIBLE
                pic4.visibility = View.VISIBLE
                picFrame.visibility = View.VISIBLE
                loadPicture(pic1, pictures[0].path)
                loadPicture(pic3, pictures[1].path)
                loadPicture(pic4, pictures[2].path)
                loadPicture(pic6, pictures[3].path)
            }
            5 -> {
                params1.dimensionRatio = "h,343:111"
                pic1.setCornerRadius(dp2 * 4, 0f, 0f, 0f)
                pic3.setCornerRadius(0f, dp2 * 4, 0f, 0f)
                pic4.setCornerRadius(0f, 0f, dp2 * 4, 0f)
                pic6.setCornerRadius(0f, 0f, 0f, dp2 * 4)
                picLayout1.visibility = View.VISIBLE
                picLayout2.visibility = View.VISIBLE
                pic1.visibility = View.VISIBLE
                pic3.visibility = View.VISIBLE
                pic4.visibility = View.VISIBLE
                pic5.visibility = View.VISIBLE
                picFrame.visibility = View.VISIBLE
                loadPicture(pic1, pictures[0].path)
                loadPicture(pic3, pictures[1].path)
                loadPicture(pic4, pictures[2].path)
                loadPicture(pic5, pictures[3].path)
                loadPicture(pic6, pictures[4].path)
            }
            6 -> {
                params1.dimensionRatio = "h,343:111"
                pic1.setCornerRadius(dp2 * 4, 0f, 0f, 0f)
                pic3.setCornerRadius(0f, dp2 * 4, 0f, 0f)
                pic4.setCornerRadius(0f, 0f, dp2 * 4, 0f)
                pic6.setCornerRadius(0f, 0f, 0f, dp2 * 4)
                picLayout1.visibility = View.VISIBLE
                picLayout2.visibility = View.VISIBLE
                pic1.visibility = View.VISIBLE
                pic2.visibility = View.VISIBLE
                pic3.visibility = View.VISIBLE
                pic4.visibility = View.VISIBLE
                pic5.visibility = View.VISIBLE
                picFrame.visibility = View.VISIBLE
                loadPicture(pic1, pictures[0].path)
                loadPicture(pic2, pictures[1].path)
                loadPicture(pic3, pictures[2].path)
                loadPicture(pic4, pictures[3].path)
                loadPicture(pic5, pictures[4].path)
                loadPicture(pic6, pictures[5].path)
            }
            else -> {
                // Seven or more pictures: this reaches here only for counts above six, since an
                // empty list returned earlier. It fills the same six cells as the six-picture case
                // and adds the count.
                params1.dimensionRatio = "h,343:111"
                pic1.setCornerRadius(dp2 * 4, 0f, 0f, 0f)
                pic3.setCornerRadius(0f, dp2 * 4, 0f, 0f)
                pic4.setCornerRadius(0f, 0f, dp2 * 4, 0f)
                pic6.setCornerRadius(0f, 0f, 0f, dp2 * 4)
                picLayout1.visibility = View.VISIBLE
                picLayout2.visibility = View.VISIBLE
                pic1.visibility = View.VISIBLE
                pic2.visibility = View.VISIBLE
                pic3.visibility = View.VISIBLE
                pic4.visibility = View.VISIBLE
                pic5.visibility = View.VISIBLE
                picFrame.visibility = View.VISIBLE
                loadPicture(pic1, pictures[0].path)
                loadPicture(pic2, pictures[1].path)
                loadPicture(pic3, pictures[2].path)
                loadPicture(pic4, pictures[3].path)
                loadPicture(pic5, pictures[4].path)
                loadPicture(pic6, pictures[5].path)
                countTextView.visibility = View.VISIBLE
                // Counts the pictures not shown; for example, 9 pictures give "+3".
                countTextView.text = "+" + (count - 6)
            }
        }

        // Replaced on every bind, so the count and position captured here are those of the latest
        // call.
        parentLayout.setOnClickListener {
            // One picture reports pic1 as the clicked view; any larger count reports the whole
            // block. With a null listener the click does nothing.
            if (count == 1){
                listener?.onPictureClick(position, pic1)
            } else {
                listener?.onPictureClick(position, parentLayout)
            }
        }
    }
}
