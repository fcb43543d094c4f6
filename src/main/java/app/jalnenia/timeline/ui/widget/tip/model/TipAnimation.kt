/*
 * Controls the transition between the draw params of consecutive tips. NoAnimation only redraws,
 * so the view jumps straight to the params already set for the new tip. Move animates from the
 * current params to the next over 300 ms, and writes each frame into the TipsView.
 */
package app.jalnenia.timeline.ui.widget.tip.model

import android.animation.ValueAnimator

enum class TipAnimation {

    NoAnimation {
        override fun animate(
            tipsView: TipsView,
            currentDrawTipParams: TipDrawParams,
            nextDrawTipParams: TipDrawParams
        ) {
            tipsView.invalidate()
        }
    },

    Move {
        override fun animate(
            tipsView: TipsView,
            currentDrawTipParams: TipDrawParams,
            nextDrawTipParams: TipDrawParams
        ) {
            // TipParamsEvaluator interpolates between the two params, and TipUpdateListener
            // assigns each result to the view.
            val animator = ValueAnimator.ofObject(
                TipParamsEvaluator(),
                currentDrawTipParams,
                nextDrawTipParams
            )
            animator.addUpdateListener(TipUpdateListener(tipsView))
            animator.duration = getDuration()
            animator.start()
        }

        fun getDuration(): Long {
            return 300
        }
    },
    ;

    abstract fun animate(
        tipsView: TipsView,
        currentDrawTipParams: TipDrawParams,
        nextDrawTipParams: TipDrawParams
    )

}
