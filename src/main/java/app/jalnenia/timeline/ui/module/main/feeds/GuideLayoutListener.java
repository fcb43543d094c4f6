package app.jalnenia.timeline.ui.module.main.feeds;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import app.jalnenia.timeline.ui.widget.tip.draw.GuideConfigBuilder;
import app.jalnenia.timeline.ui.widget.tip.model.TipParamsBuilder;
import app.jalnenia.timeline.ui.widget.tip.model.TipStyle;
import app.jalnenia.timeline.ui.widget.tip.draw.TipOperationParams;
import app.jalnenia.timeline.ui.widget.tip.model.TipParams;

import h.c0.d.k_2;

import java.util.Map;

/**
 * One-shot layout listener for the first-feed item. Once the view is measured, it registers the
 * FirstFeed step and asks the manager to show, which waits until every first-time step is in the
 * map.
 */
public final class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final GuideAttachListener attachListener;
   final View view;

   GuideLayoutListener(GuideAttachListener attachListener, View view) {
      this.attachListener = attachListener;
      this.view = view;
   }

   @Override
   public void onGlobalLayout() {
      // Removed first so a relayout of the same item cannot register the step twice.
      view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

      final Map<Integer, h.m_2<TipParams, TipOperationParams>> map = FeedGuideManager.access$getGuideStepMap$p(
              attachListener.feedGuideManager);
      k_2.d(map);
      // Keyed by ordinal so this tip sorts among the other first-time steps by enum order, not by
      // arrival.
      Integer position = FeedEntry.FirstFeed.ordinal();
      final TipParams param = (new TipParamsBuilder(view)).setStyle(TipStyle.RoundRect).setOffset(65).setCornerRadius(16)
              .setPadding(8, 0, 8, 0).build();
      GuideConfigBuilder configBuilder = (new GuideConfigBuilder())
              .setTitle(2131755630)
              .setDescription(2131755629)
              .setLayout(2131558472)
              .setOffsetX(8).setOffsetY(13);
      Context context = view.getContext();
      k_2.e(context, "view.context");
      TipOperationParams operationParams = configBuilder.build(context);

      map.put(position, new h.m_2<>(param, operationParams));
      FeedGuideManager.access$postShowFirstGuides(attachListener.feedGuideManager, attachListener.activity,
              attachListener.recyclerView);
   }
}
