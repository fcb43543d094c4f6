/*
 * Reads and writes the two guide flags in the app's shared preference store; both read as false
 * when never written.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import android.content.Context;

import app.jalnenia.timeline.prefs.SharedPreferencesStore;

import kotlin.jvm.internal.Intrinsics;

public final class TipPreferences {
   public static final TipPreferences INSTANCE = new TipPreferences();

   /**
    * FeedGuideManager treats a true first-time value as permission to show and then writes false.
    * A true second-time value means the profile guide was already shown.
    */
   private static final String KEY_SECOND_TIME_TIP = "SHOULD_SHOW_SECOND_TIME_TIP";
   private static final String KEY_FIRST_TIME_TIP = "SHOULD_SHOW_FIRST_TIME_TIP";


   public final boolean isFirstTimeTipShown(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      return SharedPreferencesStore.Companion.getInstance(context).getBoolean(KEY_FIRST_TIME_TIP, false);
   }

   public final boolean isSecondTimeTipShown(Context context){
      Intrinsics.checkNotNullParameter(context, "context");
      return SharedPreferencesStore.Companion.getInstance(context).getBoolean(KEY_SECOND_TIME_TIP, false);
   }

   /**
    * Static, unlike its siblings, but FeedGuideManager calls it through INSTANCE the same way.
    */
   public static void setFirstTimeTipShown(Context context, boolean value) {
      Intrinsics.checkNotNullParameter(context, "context");
      SharedPreferencesStore.Companion.getInstance(context).putBoolean(KEY_FIRST_TIME_TIP,
              value);
   }

   public final void setSecondTimeTipShown(Context context, boolean value) {
      Intrinsics.checkNotNullParameter(context, "context");
      SharedPreferencesStore.Companion.getInstance(context).putBoolean(KEY_SECOND_TIME_TIP,
              value);
   }

   private TipPreferences() {
   }
}
