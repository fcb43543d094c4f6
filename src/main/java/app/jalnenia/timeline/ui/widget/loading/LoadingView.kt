/*
 * Shows a full-screen overlay on an Activity's decor view, either as a loading state with a larger
 * Lottie animation and no background, or as a message state with a background and a smaller
 * animation. The companion functions look up a single overlay in the decor FrameLayout by
 * R.id.loadingView, create and attach it on first use, and otherwise reuse it. The first show of a
 * new overlay is posted and kept in pendingShow, so hide can cancel it before it runs. Hiding only
 * makes the overlay invisible; it stays attached for the next call.
 */
package app.jalnenia.timeline.ui.widget.loading

import android.app.Activity
import android.content.Context
import android.graphics.ColorFilter
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.isNotEmpty
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import kotlinx.android.synthetic.main.view_loading.view.*

/**
 * 全局加载页
 *
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // The first show, posted and not yet run; hide takes it back.
    private var pendingShow: Runnable? = null

    // The overlay starts hidden at runtime but stays visible in the layout editor, so previews
    // show its content.
    init {
        LinearLayout.inflate(context, R.layout.view_loading, this)
        isVisible = isInEditMode
    }

    companion object {
        /**
         * Loading mode: the background view is hidden and the animation is wider.
         */
        fun showLoading(activity: Activity, message: CharSequence? = null, @StringRes messageRes: Int = 0, clickable: Boolean = false) {
            showInternal(activity, message, messageRes, true, clickable)
        }

        /**
         * Message mode: the background view is shown and the animation is narrower.
         */
        fun showMessage(activity: Activity, message: CharSequence? = null, @StringRes messageRes: Int = 0, clickable: Boolean = false) {
            showInternal(activity, message, messageRes, false, clickable)
        }

        /**
         * Nothing happens if the decor view is not a FrameLayout. There is at most one overlay per
         * window, because later calls find it by id and show it at once instead of adding another.
         */
        private fun showInternal(activity: Activity, message: CharSequence?, @StringRes messageRes: Int, isLoading: Boolean, clickable: Boolean) {
            activity.getDecorLayout()?.apply {
                var view = findViewById<LoadingView>(R.id.loadingView)
                if (view != null) {
                    view.show(message, messageRes, isLoading, clickable)
                } else {
                    view = LoadingView(activity)
                    view.id = R.id.loadingView
                    // MATCH_PARENT on both axes makes the overlay cover the whole decor view.
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT)
                    this.addView(view)

                    // The first show is posted to run on a later pass of the message queue, after
                    // the new view has been added, unless a hide comes first.
                    view.pendingShow = ShowRunnable(view, message, messageRes, isLoading, clickable).also { view.post(it) }
                }
            }
        }

        /**
         * Does nothing if no overlay was ever added. The view is not removed, so a later show
         * reuses it.
         */
        fun hide(activity: Activity) {
            activity.getDecorLayout()?.apply {
                findViewById<LoadingView>(R.id.loadingView)?.hide()
            }
        }

        /**
         * 获取 Activity 的 DecorView
         */
        private fun Activity.getDecorLayout(): FrameLayout? {
            // Returning null turns both show and hide into no-ops for windows whose decor view is
            // not a FrameLayout.
            return if (window.decorView is FrameLayout) window.decorView as FrameLayout else null
        }
    }

    // Holds the arguments of the first call, so the posted show applies exactly what the caller
    // asked for.
    private class ShowRunnable(private val view: LoadingView,
                               private val message: CharSequence?,
                               private val messageRes: Int,
                               private val isLoading: Boolean,
                               private val clickable: Boolean) : Runnable {
        override fun run() {
            view.show(message, messageRes, isLoading, clickable)
        }
    }

    /**
     * 隐藏LoadingView
     */
    fun hide() {
        // Cancels a posted first show that has not yet run, so a hide that follows a new overlay's
        // first show is not undone when the post fires. pendingShow is never cleared, so later
        // hides pass an already-run runnable, which removes nothing.
        removeCallbacks(pendingShow)
        animationView.cancelAnimation()
        isVisible = false
        tvMessage.text = null
        tvMessage.isVisible = false
    }

    /**
     * 显示LoadingView
     */
    fun show(message: CharSequence? = null, @StringRes messageRes: Int = 0, isLoading: Boolean = false, clickable: Boolean = false) {
        // When clickable is true, the overlay handles touches itself and views beneath it in the
        // decor do not get them.
        isClickable = clickable

        backgroundView.isVisible = !isLoading

        val lp = animationView.layoutParams as ConstraintLayout.LayoutParams
        // The width is a fraction of the parent width. For example, in a 1080px parent the
        // animation is about 207px wide in loading mode and about 138px in message mode.
        if (isLoading) {
            lp.matchConstraintPercentWidth = 0.192f
            tvMessage.textSize = 14f
        } else {
            lp.matchConstraintPercentWidth = 0.128f
            tvMessage.textSize = 12f
        }

        // Checking first stops a repeated show from restarting an animation that is already
        // running.
        if (!animationView.isAnimating) {
            animationView.playAnimation()
        }


        // A non-empty message takes priority over messageRes. If neither is given, the label is
        // cleared and hidden instead of keeping the previous text.
        if (isNotEmpty(message)) {
            tvMessage.text = message
            tvMessage.isVisible = true
        } else if (messageRes != 0) {
            tvMessage.setText(messageRes)
            tvMessage.isVisible = true
        } else {
            tvMessage.text = null
            tvMessage.isVisible = false
        }


        isVisible = true
    }

    /**
     * 修改Lottie颜色
     */
    private fun setColorFilter(@ColorRes color: Int) {
        // The "**" key path matches every layer of the animation, so the whole animation is tinted
        // with this one color.
        val color = context.resources.getColor(color)
        val effectFilter = SimpleColorFilter(color)
        val keyPath = KeyPath("**")
        val callback: LottieValueCallback<ColorFilter> = LottieValueCallback(effectFilter)
        animationView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
    }
}
