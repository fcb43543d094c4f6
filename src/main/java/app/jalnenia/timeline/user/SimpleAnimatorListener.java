/*
 * Implements every Animator.AnimatorListener callback as an empty body, so a subclass overrides
 * only the animation events it reacts to.
 */
package app.jalnenia.timeline.user;

import android.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener {

   @Override
   public void onAnimationCancel(Animator animation) {
   }

   @Override
   public void onAnimationEnd(Animator animation) {
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
   }

   @Override
   public void onAnimationStart(Animator animation) {
   }
}
