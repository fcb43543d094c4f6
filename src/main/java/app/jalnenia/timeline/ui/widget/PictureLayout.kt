/*
 * Defines seven grid arrangements: one for each picture count from one to six, plus MORE for
 * larger counts. Each constant knows which slots of a PictureGroupView to show and which height
 * ratios to set. PictureGroupView picks a constant by its index in values(), so the declaration
 * order maps counts to layouts. Every override of applyLayoutRatio calls the base version first,
 * which hides every slot. getVisibleImageViews then reveals only the slots a constant collects, so
 * a view reused for a different count carries nothing over.
 */
package app.jalnenia.timeline.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.jalnenia.timeline.R

enum class PictureLayout {

    /**
     * A single picture fills the big slot.
     */
    ONE {
        override fun collectImageViews(pictureGroupView: PictureGroupView): List<ImageView> {
            return listOf(pictureGroupView.findViewById<ImageView>(R.id.ivBigPic))
        }

        override fun applyLayoutRatio(pictureGroupView: PictureGroupView, visibleCount: Int) {
            super.applyLayoutRatio(pictureGroupView, visibleCount)
            // The strings are ConstraintLayout dimension ratios; the "h," prefix makes the height
            // follow the width, here 275 wide to 154 high.
            PictureViewUtils.setRatio(
                pictureGroupView.findViewById(R.id.ivBigPic),
                "h,275:154"
            )
        }
    },
    TWO {
        // Two pictures share the top row.
        override fun collectImageViews(pictureGroupView: PictureGroupView): List<ImageView> {
            return listOf(
                pictureGroupView.findViewById<ImageView>(R.id.ivPic0),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic1)
            )
        }

        override fun applyLayoutRatio(pictureGroupView: PictureGroupView, visibleCount: Int) {
            super.applyLayoutRatio(pictureGroupView, visibleCount)
            // Only the top row is sized, because the bottom row stays hidden.
            PictureViewUtils.setRatio(
                pictureGroupView.findViewById(R.id.llTopContainer),
                "h,275:101"
            )
        }
    },
    THREE {
        override fun collectImageViews(pictureGroupView: PictureGroupView): List<ImageView> {
            return listOf(
                pictureGroupView.findViewById<ImageView>(R.id.ivPic0),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic1),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic2)
            )
        }

        override fun applyLayoutRatio(pictureGroupView: PictureGroupView, visibleCount: Int) {
            super.applyLayoutRatio(pictureGroupView, visibleCount)
            // The three-slot row gets a shorter height, 275:91, than the two-slot row's 275:101.
            PictureViewUtils.setRatio(
                pictureGroupView.findViewById(R.id.llTopContainer),
                "h,275:91"
            )
        }
    },
    FOUR {
        override fun collectImageViews(pictureGroupView: PictureGroupView): List<ImageView> {
            // Skips ivPic2, so two pictures sit in the top row and two in the bottom row.
            return listOf(
                pictureGroupView.findViewById<ImageView>(R.id.ivPic0),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic1),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic3),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic4)
            )
        }

        override fun applyLayoutRatio(pictureGroupView: PictureGroupView, visibleCount: Int) {
            super.applyLayoutRatio(pictureGroupView, visibleCount)
            // Both rows hold two slots, so both keep the two-slot ratio.
            PictureViewUtils.setRatio(pictureGroupView.findViewById(R.id.llTopContainer), "h,275:101")
            PictureViewUtils.setRatio(
                pictureGroupView.findViewById(R.id.llBottomContainer),
                "h,275:101"
            )
        }
    },
    FIVE {
        override fun collectImageViews(pictureGroupView: PictureGroupView): List<ImageView> {
            return listOf(
                pictureGroupView.findViewById<ImageView>(R.id.ivPic0),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic1),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic2),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic3),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic4)
            )
        }

        override fun applyLayoutRatio(pictureGroupView: PictureGroupView, visibleCount: Int) {
            super.applyLayoutRatio(pictureGroupView, visibleCount)
            // Three slots on top and two below, each row taking the ratio that matches its slot
            // count.
            PictureViewUtils.setRatio(pictureGroupView.findViewById(R.id.llTopContainer), "h,275:91")
            PictureViewUtils.setRatio(
                pictureGroupView.findViewById(R.id.llBottomContainer),
                "h,275:101"
            )
        }
    },
    SIX {
        override fun collectImageViews(pictureGroupView: PictureGroupView): List<ImageView> {
            return listOf(
                pictureGroupView.findViewById<ImageView>(R.id.ivPic0),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic1),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic2),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic3),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic4),
                pictureGroupView.findViewById<ImageView>(R.id.ivPic5)
            )
        }

        override fun applyLayoutRatio(pictureGroupView: PictureGroupView, visibleCount: Int) {
            super.applyLayoutRatio(pictureGroupView, visibleCount)
            // Both rows hold three slots, so both take the shorter ratio.
            PictureViewUtils.setRatio(pictureGroupView.findViewById(R.id.llTopContainer), "h,275:91")
            PictureViewUtils.setRatio(
                pictureGroupView.findViewById(R.id.llBottomContainer),
                "h,275:91"
            )
        }
    },
    MORE {
        override fun collectImageViews(pictureGroupView: PictureGroupView): List<ImageView> {
            // Uses the same six slots as SIX; pictures beyond six are shown only as the count in
            // the label.
            return SIX.getVisibleImageViews(pictureGroupView)
        }

        override fun applyLayoutRatio(pictureGroupView: PictureGroupView, visibleCount: Int) {
            super.applyLayoutRatio(pictureGroupView, visibleCount)
            // SIX's version runs the hide step again before setting both row ratios, so the label
            // set below is not cleared afterwards.
            SIX.applyLayoutRatio(pictureGroupView, visibleCount)
            pictureGroupView.findViewById<TextView>(R.id.tvMore).apply {
                // Shows how many pictures are left out, so 9 pictures gives "+3". PictureGroupView
                // reaches this constant only with a count of seven or more, so the number is
                // always positive.
                text = "+${visibleCount - 6}"
                visibility = View.VISIBLE
            }
        }
    };

    /**
     * 获取要显示的ImageView，并将它们及其父容器设为可见
     */
    fun getVisibleImageViews(pictureGroupView: PictureGroupView): List<ImageView> {
        // Each slot's parent is shown too, because hidePictures sets the row containers to GONE
        // and a visible child inside a gone parent is not drawn.
        return collectImageViews(pictureGroupView).also {
            it.forEach { iv ->
                (iv.parent as View).visibility = View.VISIBLE
                iv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns slots in display order; PictureGroupView binds the pictures to them in that order.
     */
    abstract fun collectImageViews(pictureGroupView: PictureGroupView): List<ImageView>

    open fun applyLayoutRatio(pictureGroupView: PictureGroupView, visibleCount: Int) {
        // Clears every slot first; the overrides rely on this running before they set their own
        // ratios.
        PictureViewUtils.hidePictures(pictureGroupView)
    }


}
