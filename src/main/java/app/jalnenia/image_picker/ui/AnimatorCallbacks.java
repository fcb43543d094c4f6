/*
 * An Animator.AnimatorListener whose four callbacks all have empty default bodies, so an
 * implementer overrides only the callbacks it actually needs.
 */
package app.jalnenia.image_picker.ui;

import android.animation.Animator;

/**
 * An {@link Animator.AnimatorListener} but with default interface methods.
 */
public interface AnimatorCallbacks extends Animator.AnimatorListener {
    @Override
    default void onAnimationRepeat(Animator animation) {
    }

    @Override
    default void onAnimationEnd(Animator animation) {
    }

    @Override
    default void onAnimationCancel(Animator animation) {
    }

    @Override
    default void onAnimationStart(Animator animation) {
    }
}
