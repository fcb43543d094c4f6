/*
 * Reads and writes the auto-record preferences in the shared SharedPreferencesStore under fixed
 * keys: an on/off flag for location recording, one for photo recording, and a stored photo
 * timestamp. Each method fetches the store from the given context, so this class keeps no state of
 * its own.
 */
package app.jalnenia.timeline.ui.module.main.profile.settings.record;

import android.content.Context;

import app.jalnenia.timeline.user.GuideSettings;
import app.jalnenia.timeline.prefs.SharedPreferencesStore;

import kotlin.jvm.internal.Intrinsics;

public final class AutoRecordSettings {
    public static final AutoRecordSettings INSTANCE = new AutoRecordSettings();

    private AutoRecordSettings() {}

    /**
     * Returns 0 when no time has been stored yet.
     */
    public static long getLastPhotoTime(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return SharedPreferencesStore.Companion.getInstance(context).getLong("OPEN_AUTO_RECORD_PHOTO_TIME", 0L);
    }

    public static boolean isAutoRecordEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Auto record counts as on only when the guide's auto-start flag, the photo flag and the
        // location flag are all true. Because of the && order, the later preferences are read only
        // when the earlier checks pass.
        return GuideSettings.getInstance(context).isAutoStartEnabled() && isAutoRecordPhotoEnabled(context) && isAutoRecordLocationEnabled(context);
    }

    public static boolean isAutoRecordLocationEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // An unset key reads as true, so location recording is on until
        // setAutoRecordLocationEnabled stores false.
        return SharedPreferencesStore.Companion.getInstance(context).getBoolean("IS_AUTO_RECORD_LOCATION", true);
    }

    public static boolean isAutoRecordPhotoEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Same default as location: an unset key reads as true.
        return SharedPreferencesStore.Companion.getInstance(context).getBoolean("IS_AUTO_RECORD_PHOTO", true);
    }

    /**
     * Unlike the getter, this separates an explicitly stored value from the true default, since
     * contains ignores defaults.
     */
    public static boolean hasAutoRecordLocationSetting(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return SharedPreferencesStore.Companion.getInstance(context).contains("IS_AUTO_RECORD_LOCATION");
    }

    public static boolean hasAutoRecordPhotoSetting(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return SharedPreferencesStore.Companion.getInstance(context).contains("IS_AUTO_RECORD_PHOTO");
    }

    public static void setAutoRecordLocationEnabled(Context context, boolean enabled) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferencesStore.Companion.getInstance(context).putBoolean("IS_AUTO_RECORD_LOCATION", enabled);
    }

    public static void setAutoRecordPhotoEnabled(Context context, boolean enabled) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferencesStore.Companion.getInstance(context).putBoolean("IS_AUTO_RECORD_PHOTO", enabled);
    }

    /**
     * Writes the same key that getLastPhotoTime reads. The unit is whatever the caller passes.
     */
    public static void setLastPhotoTime(Context context, long time) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferencesStore.Companion.getInstance(context).putLong("OPEN_AUTO_RECORD_PHOTO_TIME", time);
    }
}
