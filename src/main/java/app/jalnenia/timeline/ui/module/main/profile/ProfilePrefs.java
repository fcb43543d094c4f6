/*
 * Single shared accessor for profile-related flags and counters kept in SharedPreferencesStore:
 * the default store holds guide, hint, tip and count values, and a separate red-point store holds
 * the settings red-point flag. Each setter and getter pair must use the same key string, including
 * NEED_SHOW_SYNC_MANGER_TIP exactly as spelled.
 */
package app.jalnenia.timeline.ui.module.main.profile;

import android.content.Context;

import app.jalnenia.timeline.prefs.SharedPreferencesStore;

public final class ProfilePrefs {
    /**
     * Built once in the static initializer; the private constructor blocks any other instance.
     */
    public static final ProfilePrefs INSTANCE;

    public final void setUserGuideAppPinShown(Context context, boolean valid) {
        SharedPreferencesStore.Companion.getDefaultStore(context).putBoolean("NEED_SHOW_USER_GUIDE_APP_PIN", valid);
    }

    public final void hideCommonAddressHint(Context context) {
        SharedPreferencesStore.Companion.getDefaultStore(context).putBoolean("NEED_SHOW_COMMON_ADDRESS_HINT", false);
    }

    public final void setSettingRedPointShown(Context context, boolean valid) {
        SharedPreferencesStore.Companion.getRedPointStore(context).putBoolean("IS_SHOW_SETTING_RED_POINT", valid);
    }

    public final boolean hasSettingRedPoint(Context context) {
        // Checks key presence, not value: after setSettingRedPointShown(ctx, false) this returns
        // true while isSettingRedPointShown returns false.
        return SharedPreferencesStore.Companion.getRedPointStore(context).contains("IS_SHOW_SETTING_RED_POINT");
    }

    public final void hideSyncManagerTip(Context context) {
        SharedPreferencesStore.Companion.getDefaultStore(context).putBoolean("NEED_SHOW_SYNC_MANGER_TIP", false);
    }

    public final int getFootprintCount(Context context) {
        return SharedPreferencesStore.Companion.getDefaultStore(context).getInt("FOOTPRINT_COUNT", 0);
    }

    public final boolean isUserGuideAppPinNeeded(Context context) {
        // Defaults to false, so the PIN guide stays hidden until setUserGuideAppPinShown stores
        // true.
        return SharedPreferencesStore.Companion.getDefaultStore(context).getBoolean("NEED_SHOW_USER_GUIDE_APP_PIN", false);
    }

    public final boolean isCommonAddressHintNeeded(Context context) {
        // Defaults to true: the hint shows until hideCommonAddressHint writes false, and nothing
        // in this class sets it back.
        return SharedPreferencesStore.Companion.getDefaultStore(context).getBoolean("NEED_SHOW_COMMON_ADDRESS_HINT", true);
    }

    public final boolean isSyncManagerTipNeeded(Context context) {
        return SharedPreferencesStore.Companion.getDefaultStore(context).getBoolean("NEED_SHOW_SYNC_MANGER_TIP", true);
    }

    public final boolean isSettingRedPointShown(Context context) {
        return SharedPreferencesStore.Companion.getRedPointStore(context).getBoolean("IS_SHOW_SETTING_RED_POINT", false);
    }

    // Read and written by the feeds' profile-tab guide (FeedGuideManager.showProfileGuide).
    public final int getVisitCount(Context context) {
        return SharedPreferencesStore.Companion.getDefaultStore(context).getInt("VISIT_COUNT", 0);
    }

    public final void setProfileTipShown(Context context, boolean shown) {
        SharedPreferencesStore.Companion.getDefaultStore(context).putBoolean("IS_SHOW_PROFILE_TIP", shown);
    }

    private ProfilePrefs() {
    }

    static {
        ProfilePrefs instance = new ProfilePrefs();
        INSTANCE = instance;
    }
}
