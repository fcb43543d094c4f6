/*
 * Supplies the first-feed step. After the item at list position 1 lays out, it builds a rounded
 * tip around that item and stores it in the manager's step map under FeedEntry.FirstFeed. It then
 * asks the manager to show the feed guides if every step is present.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import app.jalnenia.timeline.R;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import app.jalnenia.timeline.ui.widget.tip.draw.GuideConfigBuilder;
import app.jalnenia.timeline.ui.widget.tip.model.TipParamsBuilder;
import app.jalnenia.timeline.ui.widget.tip.model.TipStyle;
import app.jalnenia.timeline.ui.widget.tip.draw.TipOperationParams;
import app.jalnenia.timeline.ui.widget.tip.model.TipParams;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final GuideAttachListener attachListener;
   final View view;

   GuideLayoutListener(GuideAttachListener attachListener, View view) {
      this.attachListener = attachListener;
      this.view = view;
   }

   @Override
   public void onGlobalLayout() {
      // Unregistered before anything else so a later layout pass cannot store the step twice.
      view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

      final Map<Integer, kotlin.Pair<TipParams, TipOperationParams>> map = FeedGuideManager.access$getGuideStepMap$p(
              attachListener.feedGuideManager);
      // The map is non-null only after showFirstTimeGuides has started; before that, this check
      // throws.
      Intrinsics.checkNotNull(map);
      Integer position = FeedEntry.FirstFeed.ordinal();
      // Highlight height is capped at 65, with corner radius 16, margins of 8 on the left and
      // right, and 0 top and bottom.
      final TipParams param = (new TipParamsBuilder(view)).setTipStyle(TipStyle.RoundRect).setMaxHeight(65).setRadius(16)
              .setMargins(8, 0, 8, 0).build();
      GuideConfigBuilder configBuilder = (new GuideConfigBuilder())
              .setTitleResId(R.string.guide_first_feed_title)
              .setDescResId(R.string.guide_first_feed_desc)
              .setIconResId(2131558472)
              .setMarginStart(8).setMaxCount(13);
      Context context = view.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "view.context");
      TipOperationParams operationParams = configBuilder.build(context);

      // A repeated call overwrites the same key, so the step count stays the same.
      map.put(position, new kotlin.Pair<>(param, operationParams));
      FeedGuideManager.access$postShowFirstGuides(attachListener.feedGuideManager, attachListener.activity,
              attachListener.recyclerView);
   }
}
