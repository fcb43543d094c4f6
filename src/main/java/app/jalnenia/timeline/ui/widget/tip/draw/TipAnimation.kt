/*
 * Defines how a tip view moves from one set of draw parameters to the next. NoAnimation only
 * redraws the view. MoveAndFadeContent chains three value animators, each interpolating from
 * current to next with its own evaluator. The fade-out animator's start listener launches a lerp
 * animator, and the lerp animator's end listener launches the end-phase animator. On every frame
 * the active animator writes its interpolated value into tipsView.currentTipOperationDrawParams
 * and invalidates the view.
 */
package app.jalnenia.timeline.ui.widget.tip.draw

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import app.jalnenia.timeline.ui.widget.tip.model.TipsView

enum class TipAnimation {

    /**
     * Writes no new params here, so the view redraws with whatever currentTipOperationDrawParams
     * it already holds.
     */
    NoAnimation {
        override fun animate(
            tipsView: TipsView,
            current: TipOperationDrawParams,
            next: TipOperationDrawParams
        ) {
            tipsView.invalidate()
        }
    },

    MoveAndFadeContent {
        override fun animate(
            tipsView: TipsView,
            current: TipOperationDrawParams,
            next: TipOperationDrawParams
        ) {
            val evaluator = FadeOutParamsEvaluator()
            // The fade animator keeps its update listener for its whole run. The start listener
            // launches the lerp animator at once, so both run over the same 300 ms and each writes
            // the shared params. The end phase follows for another 300 ms.
            runAnimator(
                evaluator,
                tipsView,
                current,
                next,
                duration,
                AnimatorStartListener(this, tipsView, current, next)
            )
        }

    };

    abstract fun animate(
        tipsView: TipsView,
        current: TipOperationDrawParams,
        next: TipOperationDrawParams
    )

    protected fun runAnimator(
        evaluator: TypeEvaluator<TipOperationDrawParams>,
        tipsView: TipsView,
        current: TipOperationDrawParams,
        next: TipOperationDrawParams,
        duration: Long,
        animatorListenerAdapter: AnimatorListenerAdapter?
    ) {
        // The evaluator receives current as the start value and next as the end value, and
        // produces the intermediate params at each fraction.
        val animator =
            ValueAnimator.ofObject(
                evaluator,
                *arrayOf<TipOperationDrawParams>(
                    current,
                    next
                )
            )
        animator.addUpdateListener(AnimatorUpdateListener(tipsView))
        // A null listener means no further phase is chained after this animator.
        if (animatorListenerAdapter != null) {
            animator.addListener(animatorListenerAdapter)
        }
        animator.duration = duration
        animator.start()
    }

    /**
     * Neither constant overrides this, so each phase runs 300 ms.
     */
    open val duration: Long
        get() = 300L

    internal class AnimatorUpdateListener(private val tipsView: TipsView) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // The update listener overwrites the view's params on every frame. The cast holds
            // because every animator built in runAnimator yields TipOperationDrawParams.
            val drawParams = animation.animatedValue as TipOperationDrawParams
            tipsView.currentTipOperationDrawParams = drawParams
            tipsView.invalidate()
        }
    }

    internal class AnimatorEndListener(
        private val tipAnimation: TipAnimation,
        private val tipsView: TipsView,
        private val currentOperation: TipOperationDrawParams,
        private val nextOperation: TipOperationDrawParams
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            // Removing the listeners first stops this callback from firing again and starting a
            // second end phase.
            animation.removeAllListeners()
            // The end phase is started with no listener, so the chain stops once it finishes.
            tipAnimation.runAnimator(
                EndParamsEvaluator(),
                tipsView,
                currentOperation,
                nextOperation,
                tipAnimation.duration,
                null
            )
        }

    }

    internal class AnimatorStartListener(
        private val tipAnimation: TipAnimation,
        private val tipsView: TipsView,
        private val currentOperation: TipOperationDrawParams,
        private val nextOperation: TipOperationDrawParams
    ) : AnimatorListenerAdapter() {

        // Swaps the fade-out phase for the lerp phase, which then chains the end phase.
        override fun onAnimationStart(animation: Animator?) {
            // Animator.removeAllListeners leaves update listeners in place, so the fade animator
            // keeps driving the view while the lerp animator runs.
            animation?.removeAllListeners()
            tipAnimation.runAnimator(
                LerpParamsEvaluator(),
                tipsView,
                currentOperation,
                nextOperation,
                tipAnimation.duration,
                AnimatorEndListener(tipAnimation, tipsView, currentOperation, nextOperation)
            )
        }

    }

}
