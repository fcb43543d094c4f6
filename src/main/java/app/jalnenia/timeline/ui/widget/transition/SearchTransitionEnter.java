/*
 * Slides the timeline list in from above when it appears. No values are captured, so an animator
 * is made only when both start and end values exist and the view carries one of the two timeline
 * list ids. After a 250 ms delay, the view is made visible and moves from one full height above
 * its place down to rest, taking 250 ms.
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

public class SearchTransitionEnter extends Transition {

    public SearchTransitionEnter() {
        super();
    }

    @TargetApi(21)
    public SearchTransitionEnter(Context context, AttributeSet attrs) {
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
        if (startValues.view.getId() != R.id.rv_timeline && startValues.view.getId() != R.id.timelineRecyclerView)
            return null;
        final View view = startValues.view;
        // Visibility is set after the same 250 ms as the animator's start delay, so the list
        // appears just as the slide begins.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
            }
        }, 250);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0)
        );
        set.setStartDelay(250);
        set.setDuration(250);
        return set;
    }

}
