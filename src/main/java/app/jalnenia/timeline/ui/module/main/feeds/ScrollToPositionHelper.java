/*
 * Smooth-scrolls a RecyclerView to a list position. A target already on screen is aligned to the
 * top; a target below the visible items is scrolled toward and recorded as a pending move. Callers
 * read isMovePending and getTargetPosition to finish that move, and reset the flag through
 * setMovePending.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollToPositionHelper {
   private boolean movePending;
   private int targetPosition;

   public final boolean isMovePending() {
      return this.movePending;
   }

   public final int getTargetPosition() {
      return this.targetPosition;
   }

   public final void setMovePending(boolean movePending) {
      this.movePending = movePending;
   }

   public final void scrollToPosition(RecyclerView recyclerView, int movePosition) {
      Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
      // firstItem and lastItem are the layout positions of the first and last attached children.
      int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
      int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
      if (movePosition < firstItem) {
         recyclerView.smoothScrollToPosition(movePosition);
      } else if (movePosition <= lastItem) {
         // Example: with first visible position 10 and target 12, the child index is 2; scrolling
         // by that child's top brings it to the list's top edge.
         int movePos = movePosition - firstItem;
         if (movePos >= 0 && movePos < recyclerView.getChildCount()) {
            View movedView = recyclerView.getChildAt(movePos);
            Intrinsics.checkNotNullExpressionValue(movedView, "recyclerView.getChildAt(movePosition)");
            recyclerView.smoothScrollBy(0, movedView.getTop());
         }
      } else {
         // Target lies below the visible items; remember it so the move can be finished later
         recyclerView.smoothScrollToPosition(movePosition);
         this.targetPosition = movePosition;
         // The flag stays set until a caller clears it with setMovePending(false).
         this.movePending = true;
      }

   }
}
