/*
 * Resets a PictureGroupView to an empty state and sets ConstraintLayout ratios on its child views,
 * for use by PictureLayout. hidePictures hides and clears every slot and container it knows, so
 * the chosen layout can reveal only what it needs.
 */
package app.jalnenia.timeline.ui.widget

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.jalnenia.timeline.R

object PictureViewUtils {

    /**
     * Covers all seven image slots, both rows, and the overlay and its label. A slot added to the
     * layout must be reset here too, or it keeps its state from an earlier bind.
     */
    fun hidePictures(pictureGroupView: PictureGroupView) {
        pictureGroupView.findViewById<ImageView>(R.id.ivBigPic).apply {
            resetImageView(this)
        }
        pictureGroupView.findViewById<View>(R.id.llTopContainer).apply {
            visibility = View.GONE
        }
        pictureGroupView.findViewById<ImageView>(R.id.ivPic0).apply {
            resetImageView(this)
        }
        pictureGroupView.findViewById<ImageView>(R.id.ivPic1).apply {
            resetImageView(this)
        }
        pictureGroupView.findViewById<ImageView>(R.id.ivPic2).apply {
            resetImageView(this)
        }
        pictureGroupView.findViewById<View>(R.id.llBottomContainer).apply {
            visibility = View.GONE
        }
        pictureGroupView.findViewById<ImageView>(R.id.ivPic3).apply {
            resetImageView(this)
        }
        pictureGroupView.findViewById<ImageView>(R.id.ivPic4).apply {
            resetImageView(this)
        }
        pictureGroupView.findViewById<FrameLayout>(R.id.flMore).apply {
            visibility = View.GONE
            // Removes any background left on the overlay.
            setBackgroundResource(0)
        }
        pictureGroupView.findViewById<TextView>(R.id.tvMore).apply {
            visibility = View.GONE
            // Cleared so an old "+N" count is never shown.
            text = null
        }
        pictureGroupView.findViewById<ImageView>(R.id.ivPic5).apply {
            resetImageView(this)
        }
    }

    fun setRatio(view: View, ratio: String) {
        view.apply {
            // The view must sit in a ConstraintLayout, otherwise this cast throws.
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.dimensionRatio = ratio
            // Needed so the new ratio is applied on the next layout pass.
            requestLayout()
        }
    }

    private fun resetImageView(iv: ImageView) {
        iv.visibility = View.GONE
        iv.setBackgroundResource(0)
        // Resource id 0 clears the drawable, so no image from an earlier bind remains while a new
        // one loads.
        iv.setImageResource(0)
    }
}
