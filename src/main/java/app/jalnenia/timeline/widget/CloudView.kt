/*
 * Shows a cloud icon with a status badge that slides in from the right on the first updateStatus
 * call and out again on hideCloud. updateStatus maps 0 to a spinning sync badge, 1 to a finished
 * badge, 2 to a network badge and 3 to an empty cloud without a badge, then records the value in
 * status. The previous status decides how state 1 is shown. hideCloud resets status to 1, so a
 * later 1 shows the finished badge without a fade.
 */
package app.jalnenia.timeline.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Slide
import androidx.transition.TransitionManager
import app.jalnenia.timeline.R
import common.core.base.util.AppLogger

class CloudView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Whether cloudLayout has been revealed; it keeps the slide transitions from being started
     * again while the panel is already in that state.
     */
    private var visible = false

    lateinit var rotateAnimation: Animation

    var status = 1

    fun updateStatus(value: Int) {
        when (value) {
            0 -> {
                findViewById<ImageView>(R.id.statusImageView).also {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.mipmap.ic_cloud_sync)
                }
                findViewById<ImageView>(R.id.cloudImageView).setImageResource(R.mipmap.ic_cloud)
                findViewById<ImageView>(R.id.statusImageView).startAnimation(rotateAnimation)
            }

            1 -> {
                findViewById<ImageView>(R.id.cloudImageView).setImageResource(R.mipmap.ic_cloud)
                findViewById<ImageView>(R.id.statusImageView).clearAnimation()
                // Checked before status is overwritten below: only a change from syncing fades the
                // badge out, swaps it to the finished icon and fades it back in.
                if (status == 0) {
                    // Alpha runs from 1 to 0 to 1 over 800 ms, so it falls below 0.1 near the 400
                    // ms midpoint, while the badge is almost invisible.
                    val valueAnimator = ValueAnimator.ofFloat(1f, 0f, 1f).apply {
                        duration = 800
                        addUpdateListener { animation ->
                            val alpha = animation.animatedValue as Float
                            findViewById<ImageView>(R.id.statusImageView).alpha = alpha
                            if (alpha < 0.1f) {
                                findViewById<ImageView>(R.id.statusImageView).setImageResource(R.mipmap.ic_cloud_finish)
                            }
                        }
                    }
                    valueAnimator.start()

                } else {
                    findViewById<ImageView>(R.id.statusImageView).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.statusImageView).setImageResource(R.mipmap.ic_cloud_finish)
                }
            }

            2 -> {
                findViewById<ImageView>(R.id.statusImageView).clearAnimation()
                findViewById<ImageView>(R.id.statusImageView).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.statusImageView).setImageResource(R.mipmap.ic_cloud_net)
                findViewById<ImageView>(R.id.cloudImageView).setImageResource(R.mipmap.ic_cloud)
            }

            3 -> {
                findViewById<ImageView>(R.id.statusImageView).clearAnimation()
                findViewById<ImageView>(R.id.statusImageView).visibility = View.GONE
                findViewById<ImageView>(R.id.cloudImageView).setImageResource(R.mipmap.ic_cloud_empty)
            }
        }

        // Any value is stored, including ones outside 0 to 3 that change no images.
        status = value

        // The first update of any kind reveals the panel with an 800 ms slide.
        if (!visible) {
            val slide = Slide(Gravity.RIGHT).apply {
                duration = 800
            }

            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.parentLayout), slide)
            findViewById<FrameLayout>(R.id.cloudLayout).visibility = View.VISIBLE
            visible = true
        }
    }


    init {
        AppLogger.forClass(this::class.java)
        inflate(context, R.layout.view_cloud, this)

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim).also {
            // fillAfter keeps the rotated end state after the animation stops.
            it.fillAfter = true
        }
    }


    fun setClickListener(listener: () -> Unit) {
        // Wraps the lambda so that clicks on the cloud image call it.
        findViewById<ImageView>(R.id.cloudImageView).setOnClickListener(ClickDelegate(listener))
    }

    fun hideCloud() {
        if (visible) {
            status = 1
            val slide = Slide(Gravity.RIGHT).apply {
                duration = 800
            }

            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.parentLayout), slide)
            findViewById<FrameLayout>(R.id.cloudLayout).visibility = View.GONE
            visible = false
        }
    }



    private class ClickDelegate(private val listener: () -> Unit) : View.OnClickListener {

        override fun onClick(v: View) {
            listener()
        }
    }
}
