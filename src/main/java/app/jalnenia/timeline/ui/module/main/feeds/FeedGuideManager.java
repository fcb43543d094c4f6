/*
 * Collects one highlighted tip per on-screen target into a shared sorted step map, then shows them
 * all together in one overlay once every expected step has been measured. showFirstTimeGuides and
 * showProfileGuide each reset the map and overlay, then register one-shot layout listeners; the
 * feed flow also adds a RecyclerView attach listener handled by GuideAttachListener and
 * GuideLayoutListener. Each listener builds its tip, stores it under its enum ordinal, and asks
 * the matching show method whether the set is complete. A flow started later replaces the state of
 * an earlier one that is still waiting. Layout callbacks and posted runnables run on the main
 * thread.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.module.main.MainTab;
import app.jalnenia.timeline.ui.module.main.profile.ProfilePrefs;
import app.jalnenia.timeline.ui.widget.HomePanelView;
import app.jalnenia.timeline.ui.widget.ShadowLayout;
import app.jalnenia.timeline.ui.widget.TabsView;
import app.jalnenia.timeline.ui.widget.tip.Action;
import app.jalnenia.timeline.ui.widget.tip.TipsBuilder;
import app.jalnenia.timeline.ui.widget.tip.draw.GuideConfigBuilder;
import app.jalnenia.timeline.ui.widget.tip.draw.TipOperationParams;
import app.jalnenia.timeline.ui.widget.tip.model.TipParams;
import app.jalnenia.timeline.ui.widget.tip.model.TipParamsBuilder;
import app.jalnenia.timeline.ui.widget.tip.model.TipStyle;

import androidx.core.view.ViewGroupKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;

public final class FeedGuideManager {
   /**
    * Overlay that receives the collected tips; each show flow creates a new one and shows it after
    * the last step arrives.
    */
   private TipsBuilder guideOverlay;
   /**
    * Steps are keyed by enum ordinal, so iteration yields tips in enum order whichever target laid
    * out first; a repeated key replaces the earlier tip and does not grow the size used by the
    * completeness checks.
    */
   private SortedMap<Integer, kotlin.Pair<TipParams, TipOperationParams>> guideStepMap;
   /**
    * Set only by showFirstTimeGuides; kept so the delayed show can unregister it from the
    * RecyclerView.
    */
   private RecyclerView.OnChildAttachStateChangeListener firstGuideTipsViewStateListener;

   /**
    * These static accessors let the listener classes in this package reach the private state and
    * methods.
    */
   public static final RecyclerView.OnChildAttachStateChangeListener access$getFirstGuideTipsViewStateListener$p(FeedGuideManager manager) {
      RecyclerView.OnChildAttachStateChangeListener listener = manager.firstGuideTipsViewStateListener;
      // Reading before showFirstTimeGuides has assigned the listener throws
      // UninitializedPropertyAccessException rather than returning null.
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("firstGuideTipsViewStateListener");
      }
      return listener;
   }

   public static final TipsBuilder access$getGuideOverlay$p(FeedGuideManager manager) {
      return manager.guideOverlay;
   }

   public static final SortedMap access$getGuideStepMap$p(FeedGuideManager manager) {
      return manager.guideStepMap;
   }

   public static final void access$postShowFirstGuides(FeedGuideManager manager, Activity activity, RecyclerView recyclerView) {
      manager.showDelayedGuides(activity, recyclerView);
   }

   public static final void access$showTabGuides(FeedGuideManager manager, Activity activity) {
      manager.showTabGuides(activity);
   }

   /**
    * Called after each feed step is stored. Calls made while steps are still missing return
    * without effect; a missing window or decor view also skips the show.
    */
   private void showDelayedGuides(final Activity activity, final RecyclerView recyclerView) {
      final SortedMap<Integer, kotlin.Pair<TipParams, TipOperationParams>> map = guideStepMap;
      // Only show once every first-time step has been measured and registered
      if ((map != null) && map.size() == FeedEntry.values().length) {
         Window window = activity.getWindow();
         if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
               // The overlay is built and shown 500 ms after the completing call, from the decor
               // view's message queue.
               decorView.postDelayed(new Runnable() {
                  @Override
                  public final void run() {
                     // Removing the attach listener stops later position-1 attachments from
                     // registering new layout listeners once the overlay is being shown.
                     recyclerView.removeOnChildAttachStateChangeListener(access$getFirstGuideTipsViewStateListener$p(FeedGuideManager.this));
                     Map stepMap = guideStepMap;
                     Intrinsics.checkNotNull(stepMap);
                     Iterator iterator = stepMap.entrySet().iterator();

                     // Tips are added in ascending ordinal order because the map is sorted.
                     while (iterator.hasNext()) {
                        Entry entry = (Entry) iterator.next();
                        TipsBuilder builder = guideOverlay;
                        if (builder != null) {
                           builder.addTip((TipParams) ((kotlin.Pair) entry.getValue()).getFirst(), (TipOperationParams) ((kotlin.Pair) entry.getValue()).getSecond());
                        }
                     }

                     TipsBuilder overlay = guideOverlay;
                     if (overlay != null) {
                        // Dismissing the feed overlay triggers no follow-up action.
                        overlay.setDismissListener(new EmptyGuideCallback());
                     }

                     if (overlay != null) {
                        overlay.show();
                     }

                  }
               }, 500L);
            }
         }
      }
   }

   /**
    * Same pattern as the feed guides, but the set is complete at FeedProfileTab.values().length
    * steps and the overlay is posted with no delay.
    */
   private void showTabGuides(final Activity activity) {
      SortedMap map = guideStepMap;
      if ((map != null) && map.size() == FeedProfileTab.values().length) {
         Window window = activity.getWindow();
         Intrinsics.checkNotNullExpressionValue(window, "activity.window");
         // Unlike the feed flow, a null window fails at the non-null check instead of skipping the
         // show.
         window.getDecorView().post(new Runnable() {
            @Override
            public final void run() {
               Map stepMap = guideStepMap;
               Intrinsics.checkNotNull(stepMap);
               Iterator iterator = stepMap.entrySet().iterator();

               while (iterator.hasNext()) {
                  Entry entry = (Entry) iterator.next();
                  TipsBuilder builder = guideOverlay;
                  if (builder != null) {
                     builder.addTip((TipParams) ((kotlin.Pair) entry.getValue()).getFirst(), (TipOperationParams) ((kotlin.Pair) entry.getValue()).getSecond());
                  }
               }

               TipsBuilder overlay = guideOverlay;
               if (overlay != null) {
                  // On dismiss, the main tab bar selects the Profile tab, which is the tab the tip
                  // pointed at.
                  overlay.setDismissListener((Action) (new Action() {
                     @Override
                     public void perform() {
                        Window activityWindow = activity.getWindow();
                        Intrinsics.checkNotNullExpressionValue(activityWindow, "activity.window");
                        TabsView tabsView = (TabsView) activityWindow.getDecorView().findViewById(R.id.tvTabs);
                        TabsView.setCurrentItemDefault(tabsView, MainTab.Profile.ordinal(), false, 2, null);
                     }
                  }));
               }

               TipsBuilder overlayToShow = guideOverlay;
               if (overlayToShow != null) {
                  overlayToShow.show();
               }

            }
         });
      }
   }

   /**
    * Runs only when the first-time flag reads true, and clears it before registering anything. A
    * later call therefore skips the guides even if this overlay never appears.
    */
   public final void showFirstTimeGuides(final Activity activity, final RecyclerView rvList, HomePanelView homePanelView) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(rvList, "rvList");
      Intrinsics.checkNotNullParameter(homePanelView, "homePanelView");
      TipPreferences tip = TipPreferences.INSTANCE;
      if (tip.isFirstTimeTipShown(activity)) {
         tip.setFirstTimeTipShown(activity, false);
         // Fresh state for this run; any steps from a pending profile flow are discarded.
         guideStepMap = MapsKt.sortedMapOf();
         guideOverlay = new TipsBuilder(activity);
         // Watches list children so the item at adapter position 1 can supply the first-feed step
         // once it is attached and laid out.
         GuideAttachListener attachListener = new GuideAttachListener(this, rvList, activity);
         firstGuideTipsViewStateListener = attachListener;
         rvList.addOnChildAttachStateChangeListener(attachListener);
         final ShadowLayout addNoteLayout = (ShadowLayout) homePanelView.findViewById(R.id.slAdd);
         Intrinsics.checkNotNullExpressionValue(addNoteLayout, "slAddNote");
         ViewTreeObserver observer = addNoteLayout.getViewTreeObserver();
         if (observer != null) {
            // One-shot listener: after layout it measures the add-note panel, stores its tip under
            // FeedEntry.AddNewNote, then asks whether the set is complete.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               public void onGlobalLayout() {
                  ShadowLayout layout = addNoteLayout;
                  Intrinsics.checkNotNullExpressionValue(layout, "slAddNote");
                  // Removed first so later layout passes do not store the step again or repeat the
                  // show check.
                  layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                  Map stepMap = guideStepMap;
                  Intrinsics.checkNotNull(stepMap);
                  Integer position = FeedEntry.AddNewNote.ordinal();
                  layout = addNoteLayout;
                  Intrinsics.checkNotNullExpressionValue(layout, "slAddNote");
                  // Rounded-rectangle highlight with radius 16 around the add-note panel; the
                  // title and description come from string resources.
                  TipParams tipParams = (new TipParamsBuilder(layout)).setTipStyle(TipStyle.RoundRect).setRadius(16).build();
                  GuideConfigBuilder configBuilder = (new GuideConfigBuilder()).setTitleResId(R.string.guide_add_note_title).setDescResId(R.string.guide_add_note_desc).setIconResId(2131558470).setMarginStart(8).setMaxCount(13);
                  layout = addNoteLayout;
                  Intrinsics.checkNotNullExpressionValue(layout, "slAddNote");
                  Context context = layout.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "slAddNote.context");
                  TipOperationParams operationParams = configBuilder.build(context);
                  stepMap.put(position, new kotlin.Pair(tipParams, operationParams));
                  access$postShowFirstGuides(FeedGuideManager.this, activity, rvList);
               }
            });
         }

         Window window = activity.getWindow();
         Intrinsics.checkNotNullExpressionValue(window, "activity.window");
         TabsView tabsView = (TabsView) window.getDecorView().findViewById(R.id.tvTabs);
         Intrinsics.checkNotNullExpressionValue(tabsView, "mainActivityTabLayout");
         // The Analysis tab button is taken as the tab bar child at MainTab.Analysis's ordinal, so
         // the child order in the tab bar must match the enum.
         final View analysisTabView = ViewGroupKt.get(tabsView, MainTab.Analysis.ordinal());
         ViewTreeObserver observer1 = analysisTabView.getViewTreeObserver();
         if (observer1 != null) {
            observer1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               public void onGlobalLayout() {
                  analysisTabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                  Map stepMap = guideStepMap;
                  Intrinsics.checkNotNull(stepMap);
                  Integer position = FeedEntry.AnalysisTab.ordinal();
                  TipParams tipParams = (new TipParamsBuilder(analysisTabView)).setTipStyle(TipStyle.RoundRect).setRadius(16).build();
                  GuideConfigBuilder configBuilder = (new GuideConfigBuilder()).setTitleResId(R.string.guide_analysis_title).setDescResId(R.string.guide_analysis_desc).setIconResId(2131558470).setMarginStart(15).setMaxCount(7);
                  Context context = analysisTabView.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "analysisTabView.context");
                  TipOperationParams operationParams = configBuilder.build(context);
                  // Same store-then-check as the add-note step; the steps may arrive in any order
                  // because the sorted map fixes the display order.
                  stepMap.put(position, new kotlin.Pair(tipParams, operationParams));
                  access$postShowFirstGuides(FeedGuideManager.this, activity, rvList);
               }
            });
         }
      }
   }

   /**
    * Requires at least five recorded profile visits and a false second-time flag. Example: a visit
    * count of 4 returns at once; at 5, the flags are written before the tab is measured.
    */
   public final void showProfileGuide(final Activity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      ProfilePrefs profilePreferences = ProfilePrefs.INSTANCE;
      if (profilePreferences.getVisitCount(activity) >= 5) {
         TipPreferences tip = TipPreferences.INSTANCE;
         if (!tip.isSecondTimeTipShown(activity)) {
            // Both flags are set up front, so the guide is not retried if the layout callback
            // never fires.
            tip.setSecondTimeTipShown(activity, true);
            profilePreferences.setProfileTipShown(activity, true);
            guideStepMap = MapsKt.sortedMapOf();
            guideOverlay = new TipsBuilder(activity);
            Window window = activity.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "activity.window");
            TabsView tabsView = (TabsView) window.getDecorView().findViewById(R.id.tvTabs);
            Intrinsics.checkNotNullExpressionValue(tabsView, "mainActivityTabLayout");
            // Targets the Profile tab button, found at MainTab.Profile's ordinal within the tab
            // bar.
            final View profileTabView = ViewGroupKt.get(tabsView, MainTab.Profile.ordinal());
            ViewTreeObserver observer = profileTabView.getViewTreeObserver();
            if (observer != null) {
               observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                  @Override
                  public void onGlobalLayout() {
                     profileTabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                     Map stepMap = guideStepMap;
                     Intrinsics.checkNotNull(stepMap);
                     Integer position = FeedProfileTab.Profile.ordinal();
                     // Plain rectangle highlight with no radius, unlike the rounded feed tips.
                     TipParams tipParams = (new TipParamsBuilder(profileTabView)).setTipStyle(TipStyle.Rect).build();
                     GuideConfigBuilder configBuilder = (new GuideConfigBuilder()).setTitleResId(R.string.guide_profile_title).setDescResId(R.string.guide_profile_desc).setIconResId(2131558471).setMarginStart(8).setMaxCount(7);
                     Context context = profileTabView.getContext();
                     Intrinsics.checkNotNullExpressionValue(context, "profileTabView.context");
                     TipOperationParams operationParams = configBuilder.build(context);
                     stepMap.put(position, new kotlin.Pair(tipParams, operationParams));
                     // Only the Profile step is added here; the tab check shows the overlay only
                     // when the map holds one step per FeedProfileTab constant.
                     access$showTabGuides(FeedGuideManager.this, activity);
                  }
               });
            }
         }
      }
   }
}
