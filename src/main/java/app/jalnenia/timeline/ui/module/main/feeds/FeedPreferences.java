/*
 * Singleton wrapper over SharedPreferencesStore for two feed-screen values. One is a server-notice
 * flag that reads false until closeServerNotice stores true; no method here clears it again. The
 * other is a weather JSON string, stored and returned unparsed. Each call fetches the store again
 * from the context passed in.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import android.content.Context;

import app.jalnenia.timeline.prefs.SharedPreferencesStore;

public final class FeedPreferences {

    public static final FeedPreferences INSTANCE = new FeedPreferences();

    private FeedPreferences() {
    }

    public final boolean isServerNoticeClosed(Context context) {
        return SharedPreferencesStore.Companion.getInstance(context).getBoolean("NOT_NOTICE_CLOSE_SERVER", false);
    }

    public final String getTodayWeatherJson(Context context) {
        return SharedPreferencesStore.Companion.getInstance(context).getString("TODAY_WEATHER_JSON");
    }

    public final void setTodayWeatherJson(Context context, String json) {
        SharedPreferencesStore.Companion.getInstance(context).putString("TODAY_WEATHER_JSON", json);
    }

    public final void closeServerNotice(Context context) {
        SharedPreferencesStore.Companion.getInstance(context).putBoolean("NOT_NOTICE_CLOSE_SERVER", true);
    }
}
