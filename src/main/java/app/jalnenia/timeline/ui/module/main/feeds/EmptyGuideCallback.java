/*
 * No-op dismiss action for the first-time feed guide overlay.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import app.jalnenia.timeline.ui.widget.tip.Action;

public final class EmptyGuideCallback implements Action {
   EmptyGuideCallback() {
   }

   @Override
   public void perform() {
   }
}
