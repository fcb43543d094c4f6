/*
 * Persists the last upload time under one preferences key through SharedPreferencesStore. Reading
 * before any write returns the current time, so nothing stored looks like an upload made just now.
 */
package app.jalnenia.timeline.ui.module.main.profile.sync;

import android.content.Context;

import app.jalnenia.timeline.prefs.SharedPreferencesStore;

public final class LastUploadTimeStore {
    public static final LastUploadTimeStore INSTANCE = new LastUploadTimeStore();

    private LastUploadTimeStore() {
    }

    public static long getLastUploadTime(Context context) {
        return SharedPreferencesStore.Companion.getInstance(context).getLong("LAST_UPLOAD_TIME", System.currentTimeMillis());
    }

    public static void setLastUploadTime(Context context, long time) {
        SharedPreferencesStore.Companion.getInstance(context).putLong("LAST_UPLOAD_TIME", time);
    }
}
