/*
 * Holds guide preferences in a key-value store: an auto-start flag and a nickname entered in the
 * user guide. One shared instance is created lazily through the Companion from the application
 * context. The no-argument getInstance only reads the field and returns null until that has run.
 */
package app.jalnenia.timeline.user;

import android.content.Context;

import app.jalnenia.timeline.prefs.KeyValueStore;
import app.jalnenia.timeline.prefs.SharedPreferencesStore;
import app.jalnenia.timeline.data.db.AppPreferences;

import java.util.Objects;

public final class GuideSettings {

   public static final Companion holder = new Companion();
   private static volatile GuideSettings instance;
   private final KeyValueStore store;

   public GuideSettings(Context context) {
      this.store = SharedPreferencesStore.Companion.getGuideStore(context);
   }

   public static final GuideSettings getInstance() {
      return instance;
   }

   public static GuideSettings getInstance(Context context) {
      return holder.getInstance(context);
   }

   public static final void setInstance(GuideSettings settings) {
      instance = settings;
   }

   public final void enableAutoStart() {
      this.store.putBoolean("is_open_auto_start", true);
   }

   /**
    * An empty guide nickname falls back to the visitor nickname from AppPreferences, and a null
    * from there becomes an empty string, so callers get empty rather than null.
    */
   public final String getNickname() {
      String nickname = this.store.getString("nickname_from_user_guide");

      if(nickname.length() == 0) {
         String visitorNickname = AppPreferences.instance.getVisitorNickName();
         nickname = visitorNickname;
         if(visitorNickname == null) {
            nickname = "";
         }
      }

      return nickname;
   }

   public final boolean isAutoStartEnabled() {
      return this.store.getBoolean("is_open_auto_start", false);
   }

   public static final class Companion {

      private Companion() {}

      /**
       * Double-checked creation under the class lock with the volatile field; the application
       * context is used so the singleton keeps no shorter-lived context alive.
       */
      public final GuideSettings getInstance(Context context) {
         if(GuideSettings.getInstance() == null) {
            synchronized(GuideSettings.class) {
               if(GuideSettings.getInstance() == null) {
                  Context applicationContext = context.getApplicationContext();
                  GuideSettings.setInstance(new GuideSettings(applicationContext));
               }
            }
         }

         GuideSettings settings = GuideSettings.getInstance();
         Objects.requireNonNull(settings);
         return settings;
      }
   }
}
