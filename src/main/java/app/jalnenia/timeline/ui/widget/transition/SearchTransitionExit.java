/*
 * Collapses the timeline list toward its top edge when it leaves. Nothing is captured, so an
 * animator is made only when both start and end values are present and the view has one of the two
 * timeline list ids. The scale runs with no start delay and lasts 250 ms, so it ends just as
 * SearchTransitionEnter's 250 ms delayed slide begins.
 */
package app.jalnenia.timeline.ui.widget.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.jalnenia.timeline.R;

public class SearchTransitionExit extends Transition {

    public SearchTransitionExit() {
        super();
    }

    @TargetApi(21)
    public SearchTransitionExit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void captureStartValues(TransitionValues transitionValues) {

    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {

    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null)
            return null;
        // Views with any other id get no animation from this transition.
        if (startValues.view.getId() != R.id.timelineRecyclerView && startValues.view.getId() != R.id.rv_timeline)
            return null;
        View view = startValues.view;
        // A pivot of 0 keeps the top edge fixed, so the view shrinks upward instead of toward its
        // middle.
        view.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0f)
        );
        set.setDuration(250);
        return set;
    }

}
