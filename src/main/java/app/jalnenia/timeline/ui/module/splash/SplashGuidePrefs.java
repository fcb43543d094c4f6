/*
 * Reads and writes the first-run flags of the splash flow through one shared instance. The guide
 * and first-note checks first test an AppPreferences flag and only then read a stored boolean, so
 * both must be set for true to be returned. The matching mark and clear methods turn off both
 * sources together. The feed-and-note flag lives only in the preferences store and reads false
 * until it is set.
 */
package app.jalnenia.timeline.ui.module.splash;

import android.content.Context;

/**
 * 初始化流程偏好封装
 */
public final class SplashGuidePrefs {

    /**
     * Sole instance; the constructor is private, so callers go through this field.
     */
    public static final SplashGuidePrefs INSTANCE = new SplashGuidePrefs();

    private SplashGuidePrefs() {
    }

    public boolean shouldShowUserGuide(Context context) {
        // A false welcome flag returns false at once, without reading the guide store.
        if (!app.jalnenia.timeline.data.db.AppPreferences.INSTANCE.isShowWelcome()) {
            return false;
        }
        // Defaults to true, so a store with no entry yet shows the guide whenever the welcome flag
        // is set.
        return app.jalnenia.timeline.prefs.SharedPreferencesStore.PreferencesProvider.getGuidePreferences(context)
                .getBoolean("NEED_SHOW_USER_GUIDE", true);
    }

    public boolean shouldAddFirstDefaultFeedAndNote(Context context) {
        // Defaults to false, so nothing is added unless setNeedAddFirstDefaultFeedAndNote(context,
        // true) ran earlier.
        return app.jalnenia.timeline.prefs.SharedPreferencesStore.PreferencesProvider.getPreferences(context)
                .getBoolean("IS_NEED_ADD_FIRST_DEFAULT_FEED_AND_NOTE", false);
    }

    public boolean shouldAddFirstDefaultNote(Context context) {
        if (!app.jalnenia.timeline.data.db.AppPreferences.INSTANCE.isAddFirstNote()) {
            return false;
        }
        // Same two-step check as the guide: the AppPreferences flag, then a stored flag that
        // defaults to true.
        return app.jalnenia.timeline.prefs.SharedPreferencesStore.PreferencesProvider.getPreferences(context)
                .getBoolean("IS_ADD_FIRST_DEFAULT_NOTE", true);
    }

    public void markUserGuideShown(Context context) {
        // Clears both flags that shouldShowUserGuide reads, so it returns false afterwards.
        app.jalnenia.timeline.data.db.AppPreferences.INSTANCE.setShowWelcome(false);
        app.jalnenia.timeline.prefs.SharedPreferencesStore.PreferencesProvider.getGuidePreferences(context)
                .putBoolean("NEED_SHOW_USER_GUIDE", false);
    }

    public void setNeedAddFirstDefaultFeedAndNote(Context context, boolean enable) {
        app.jalnenia.timeline.prefs.SharedPreferencesStore.PreferencesProvider.getPreferences(context)
                .putBoolean("IS_NEED_ADD_FIRST_DEFAULT_FEED_AND_NOTE", enable);
    }

    public void clearFirstDefaultNoteFlag(Context context) {
        // Clears both flags that shouldAddFirstDefaultNote reads, so it returns false afterwards.
        app.jalnenia.timeline.data.db.AppPreferences.INSTANCE.setAddFirstNote(false);
        app.jalnenia.timeline.prefs.SharedPreferencesStore.PreferencesProvider.getPreferences(context)
                .putBoolean("IS_ADD_FIRST_DEFAULT_NOTE", false);
    }
}
