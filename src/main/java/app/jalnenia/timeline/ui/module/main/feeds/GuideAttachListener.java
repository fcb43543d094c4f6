/*
 * Watches the feed list's children. The first time a view at adapter position 1 attaches, it hooks
 * a one-shot GuideLayoutListener to that view so the first-feed tip can be measured.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.R;

import kotlin.jvm.internal.Intrinsics;

public final class GuideAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
   /**
    * These fields are read by GuideLayoutListener to store its step and trigger the manager's show
    * check.
    */
   final FeedGuideManager feedGuideManager;
   final RecyclerView recyclerView;
   final Activity activity;

   GuideAttachListener(FeedGuideManager feedGuideManager, RecyclerView recyclerView, Activity activity) {
      this.feedGuideManager = feedGuideManager;
      this.recyclerView = recyclerView;
      this.activity = activity;
   }

   @Override
   public void onChildViewAttachedToWindow(View view) {
      Intrinsics.checkNotNullParameter(view, "view");
      // The item at position 1 hosts the first-feed guide; the tag keeps the listener from being added twice
      if (recyclerView.getChildAdapterPosition(view) == 1 && view.getTag(R.id.key_tag_guide_attach_listener) == null) {
         view.setTag(R.id.key_tag_guide_attach_listener, true);
         ViewTreeObserver observer = view.getViewTreeObserver();
         if (observer != null) {
            observer.addOnGlobalLayoutListener(new GuideLayoutListener(this, view));
         }
      }

   }

   @Override
   public void onChildViewDetachedFromWindow(View view) {
      Intrinsics.checkNotNullParameter(view, "view");
   }
}
