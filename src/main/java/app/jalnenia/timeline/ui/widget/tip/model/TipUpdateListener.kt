/*
 * Connects a ValueAnimator to TipsView: each animated value becomes the view's current draw
 * params, and the view is then redrawn.
 */
package app.jalnenia.timeline.ui.widget.tip.model

import android.animation.ValueAnimator

/**
 * 更新绘制参数
 */
internal class TipUpdateListener(private val tipsView: TipsView) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        tipsView.apply {
            currentTipDrawParams = animator.animatedValue as TipDrawParams
            invalidate()
        }
    }

}
