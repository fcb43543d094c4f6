/*
 * Shows up to six pictures from a list in a grid whose arrangement depends on how many there are,
 * and reports taps and long presses with each picture's position. setPictures picks a
 * PictureLayout from the count, which hides every slot, sets aspect ratios and reveals the slots
 * it needs. Each revealed ImageView is tagged with its position and wired to this view's
 * listeners, then bindPictures tags it with its Picture and hands it to the stored PictureLoader.
 * The click handlers read those two tags back, so tagging must finish before any click arrives.
 */
package app.jalnenia.timeline.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.Picture

class PictureGroupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RoundLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnLongClickListener {

    /**
     * Called with the tapped slot's position and its Picture; taps are ignored while this is null.
     */
    var onItemPictureClickListener: PictureClickListener? = null
    /**
     * Its accept result becomes the long-click return value.
     */
    var onItemPictureLongClickListener: PictureFilter? = null

    private var pictureLoader: PictureLoader? = null
    /**
     * When true, the full list size is passed on, so more than six pictures choose the MORE layout
     * with a "+N" label; when false, the count is capped at six.
     */
    var showMore = true

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_picture_group, this)
        // In the layout editor, gives the big picture its single-picture ratio so the preview has
        // a height.
        if (isInEditMode) {
            (findCachedView(R.id.ivBigPic) as ImageView).apply {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "h,275:154"
            }
        }
    }

    private fun bindPictures(pictures: List<Picture>, imageViews: List<ImageView>) {
        // Only six image slots exist, so at most six pictures are loaded even when more are
        // passed.
        val size = if (pictures.size > 6) 6 else pictures.size
        for (i in 0 until size) {
            imageViews[i].setTag(R.id.idBindTag, pictures[i])
            // setPictures stores pictureLoader before it calls this.
            pictureLoader!!.loadImage(
                imageViews[i], pictures[i].path,
                imageViews[i].width, imageViews[i].height
            )
        }
    }


    private fun createImageViews(visibleCount: Int): List<ImageView> {
        // Clamps the count to the number of layouts and turns it into an index: 1 gives ONE, 6
        // gives SIX, 9 gives MORE. The count must be at least 1, which setPictures keeps by
        // returning early on an empty list.
        val layoutCode =
            if (visibleCount > PictureLayout.values().size) {
                PictureLayout.values().size
            } else {
                visibleCount
            } - 1
        var pictureLayout = PictureLayout.values()[layoutCode].also {
            // Must run before the views are collected, since it starts by hiding every slot.
            it.applyLayoutRatio(this, visibleCount)
        }
        return pictureLayout.getVisibleImageViews(this).apply {
            var i = 0
            val size = size
            // The position tag lets onClick and onLongClick report which slot was touched.
            while (i < size) {
                get(i).setTag(R.id.idPosition, i)
                get(i).setOnClickListener(this@PictureGroupView)
                get(i).setOnLongClickListener(this@PictureGroupView)
                i++
            }
        }
    }

    fun setPictures(pictures: List<Picture>, loader: PictureLoader) {
        if (pictures.isEmpty()) {
            return
        }
        pictureLoader = loader
        // Example: with 9 pictures, showMore true passes 9 (MORE, label "+3"), and false passes 6
        // (SIX).
        val createCount = when {
            showMore -> {
                pictures.size
            }
            pictures.size > 6 -> {
                6
            }
            else -> {
                pictures.size
            }
        }
        bindPictures(pictures, createImageViews(createCount))
    }

    fun displayPictures(pictures: List<Picture>, hasIcon: Boolean = false) {
        if (pictureLoader == null) {
            // The loader is chosen only once; later calls keep it and ignore hasIcon.
            pictureLoader = if (hasIcon) PictureImageLoader2() else PictureImageLoader()
        }
        setPictures(pictures, pictureLoader!!)
    }

    override fun onClick(v: View) {
        if (onItemPictureClickListener != null) {
            // Both tags are set by createImageViews and bindPictures.
            val position = v.getTag(R.id.idPosition) as Int
            val picture = v.getTag(R.id.idBindTag) as Picture
            onItemPictureClickListener!!.onPictureClick(position, picture)
        }
    }

    override fun onDetachedFromWindow() {
        // Hands this view to the loader before the detach completes.
        pictureLoader?.setupGroupView(this)
        super.onDetachedFromWindow()
    }

    override fun onLongClick(v: View): Boolean {
        // Stays false when there is no listener, leaving the long press unconsumed.
        var re = false
        if (onItemPictureLongClickListener != null) {
            val position = v.getTag(R.id.idPosition) as Int
            val picture = v.getTag(R.id.idBindTag) as Picture
            re = onItemPictureLongClickListener!!.accept(position, picture)
        }
        return re
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null lookup is not kept as a hit, so a missing id is searched again on each call; the
        // cache is never cleared.
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

}
