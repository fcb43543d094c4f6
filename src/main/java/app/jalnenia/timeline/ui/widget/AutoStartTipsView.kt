/*
 * A tip banner whose whole look is driven by one progress value from 0 to 1: at 0 it is collapsed,
 * and at 1 it is fully expanded with its text shown and the indicator in place. Value animators
 * drive progress in showTip and hide. Once bound to an AppBarLayout, the app bar's collapse
 * fraction drives progress directly while no animation runs. While the banner is visible, a bound
 * target view is shifted down to make room for it. hide does nothing until showTip has made the
 * view visible.
 */
package app.jalnenia.timeline.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class AutoStartTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Replaced on every show and hide; the app bar listener checks isRunning on whichever instance
     * is current.
     */
    private var animator: ValueAnimator

    // 0~0.2 圆点放大，0.2~0.6 横向展开，0.6~0.8 文字渐显，0.8~1 指示器归位
    private var progress: Float = 0f
        set(value) {
            field = value
            // While hidden, the value is only stored and no layout is touched.
            if (isHidden()) return
            if (value <= 0.2f) {
                // Phase one grows a square from 0 to collapsedSize; for example, value 0.1 gives
                // half of 40dp, so 20dp, and moves the target half of targetOffset.
                tipsLayoutParams.width = (collapsedSize * (value / 0.2)).toInt()
                tipsLayoutParams.height = (collapsedSize * (value / 0.2)).toInt()
                findViewById<LinearLayout>(R.id.llTips).layoutParams = tipsLayoutParams
                findViewById<TextView>(R.id.tvTips).alpha = 0f
                findViewById<TextView>(R.id.tvOpen).alpha = 0f
                findViewById<ImageView>(R.id.ivIndicator).visibility = View.INVISIBLE
                if (isShowing()) {
                    targetView?.translationY = (targetOffset * (value / 0.2)).toFloat()
                }
            } else if (value <= 0.6f) {
                tipsLayoutParams.height = collapsedSize
                // Phase two widens from collapsedSize to the full view width; value 0.4 gives
                // collapsedSize plus half of (width - collapsedSize).
                tipsLayoutParams.width =
                    collapsedSize + ((value - 0.2) / 0.4 * (width - collapsedSize)).toInt()
                findViewById<LinearLayout>(R.id.llTips).layoutParams = tipsLayoutParams
                findViewById<TextView>(R.id.tvTips).alpha = 0f
                findViewById<TextView>(R.id.tvOpen).alpha = 0f
                findViewById<ImageView>(R.id.ivIndicator).visibility = View.INVISIBLE
                if (isShowing()) {
                    targetView?.translationY = targetOffset
                }
            } else if (value <= 0.8f) {
                tipsLayoutParams.height = collapsedSize
                tipsLayoutParams.width = width
                findViewById<LinearLayout>(R.id.llTips).layoutParams = tipsLayoutParams
                // Phase three fades in both texts; value 0.7 gives alpha 0.5.
                val alpha = ((value - 0.6) / 0.2).toFloat()
                findViewById<TextView>(R.id.tvTips).alpha = alpha
                findViewById<TextView>(R.id.tvOpen).alpha = alpha
                findViewById<ImageView>(R.id.ivIndicator).visibility = View.INVISIBLE
                if (isShowing()) {
                    targetView?.translationY = targetOffset
                }
            } else {
                tipsLayoutParams.height = collapsedSize
                tipsLayoutParams.width = width
                findViewById<LinearLayout>(R.id.llTips).layoutParams = tipsLayoutParams
                findViewById<TextView>(R.id.tvTips).alpha = 1f
                findViewById<TextView>(R.id.tvOpen).alpha = 1f
                val ivIndicator = findViewById<ImageView>(R.id.ivIndicator)
                ivIndicator.visibility = View.VISIBLE
                // Phase four slides the indicator from indicatorOffset up to 0; value 0.9 leaves
                // it 5dp down, and 1.0 leaves it at 0.
                ivIndicator.translationY = indicatorOffset * (1 - (value - 0.8) / 0.2).toFloat()

                if (isShowing()) {
                    targetView?.translationY = targetOffset
                }
            }
        }

    /**
     * Collapsed circle size and the fixed banner height in every later phase, in pixels.
     */
    private val collapsedSize = 40.dpToPx()
    /**
     * How far the bound target view is pushed down at full progress; it returns to 0 as progress
     * falls back to 0.
     */
    private val targetOffset = 55.dpToPx().toFloat()
    private val indicatorOffset = 10.dpToPx().toFloat() // 上移10dp

    /**
     * The same params object is mutated and reassigned every frame so that llTips is laid out
     * again.
     */
    private val tipsLayoutParams: ConstraintLayout.LayoutParams
    private var targetView: View? = null
    /**
     * True from hide until its animation ends, which lets showTip restart the show even though the
     * view is still VISIBLE.
     */
    private var hiding = false

    init {
        inflate(context, R.layout.view_auto_start_tips, this)
        tipsLayoutParams = findViewById<LinearLayout>(R.id.llTips)
            .layoutParams as ConstraintLayout.LayoutParams
        // Matches the indicator position at progress 0.
        findViewById<ImageView>(R.id.ivIndicator).translationY = indicatorOffset
        animator = ValueAnimator.ofFloat(0f, 1f)
        visibility = GONE
    }

    fun bindAppBarLayout(appBarLayout: AppBarLayout, mTargetMoveView: View) {
        targetView = mTargetMoveView
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarView, verticalOffset ->
            val totalScrollRange = appBarView.totalScrollRange
            // Offset 0 (app bar fully expanded) gives progress 1, and offset -totalScrollRange
            // gives 0; offset -50 of a 100 range gives 0.5.
            val tempProgress = 1 - abs(verticalOffset.toFloat() / totalScrollRange)
            // Skipped while an animation runs so that scrolling does not fight it, and skipped
            // when the value is unchanged to avoid a redundant layout.
            if (isShowing() && !animator.isRunning && tempProgress != progress) {
                progress = tempProgress
            }
        })
    }

    fun hide() {
        if (visibility != VISIBLE) return
        // A running show is cancelled, and the reverse animation restarts from progress 1 wherever
        // the show had reached.
        if (animator.isRunning) {
            animator.cancel()
        }
        animator = ValueAnimator.ofFloat(1f, 0f)
        hiding = true
        animator.run {
            addUpdateListener {
                progress = it.animatedValue as Float
            }
            duration = 400L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                // Android also calls this after a cancel, so a hide interrupted by showTip clears
                // hiding and sets GONE here before showTip sets VISIBLE again.
                override fun onAnimationEnd(animator: Animator) {
                    hiding = false
                    visibility = GONE
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            start()
        }
    }

    fun isHidden(): Boolean = visibility != VISIBLE

    fun isShowing(): Boolean = visibility == VISIBLE

    /**
     * Text, icon and open-button visibility update on every call; drawRes 0 means no start
     * drawable.
     */
    fun showTip(@StringRes tipRes: Int, @DrawableRes drawRes: Int = 0, showOpenButton: Boolean) {
        findViewById<TextView>(R.id.tvTips).run {
            text = context.getString(tipRes)
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawRes, 0, 0, 0)
        }
        findViewById<TextView>(R.id.tvOpen).run {
            visibility = if (showOpenButton) VISIBLE else GONE
        }

        // Already shown and not hiding: the content is updated in place, with no animation and no
        // event.
        if (visibility == VISIBLE && !hiding) return
        if (animator.isRunning) {
            animator.cancel()
        }
        visibility = VISIBLE
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator.run {
            addUpdateListener {
                progress = it.animatedValue as Float
            }
            duration = 600L
            start()
        }
        // A tipShow event carrying the tip text is tracked each time the show animation starts.
        val event = "tipShow"
        val param = EventParams().put("tipContent", findViewById<TextView>(R.id.tvTips).text.toString())
        EventTracker.trackEvent(context, event, param)
        targetView?.translationY = targetOffset
    }
}
