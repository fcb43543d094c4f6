/*
 * Keeps the user's recent search keywords as a JSON string array in the user preferences under
 * SEARCH_HISTORY. The list is ordered newest first and capped at ten entries.
 */
package app.jalnenia.timeline.ui.module.search.recommend;

import android.content.Context;

import app.jalnenia.timeline.util2.JsonUtils;
import app.jalnenia.timeline.prefs.SharedPreferencesStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SearchHistoryStore {
    public static final SearchHistoryStore INSTANCE = new SearchHistoryStore();

    private SearchHistoryStore() {}

    public final void saveKeyword(Context context, String keyword) {
        SharedPreferencesStore.Companion sp = SharedPreferencesStore.Companion;
        String json = sp.user(context).getString("SEARCH_HISTORY");
        List<String> list;
        // An empty stored string or a null parse result both start an empty list. The copy into an
        // ArrayList keeps the list resizable.
        if (json.isEmpty()) {
            list = new ArrayList<>();
        } else {
            String[] keywords = JsonUtils.INSTANCE.fromJson(json, String[].class);
            list = keywords == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(keywords));
        }
        if (list.contains(keyword)) {
            // Repeating a keyword moves it to the front instead of adding a copy. For example,
            // saving "b" to [a, b] gives [b, a].
            list.remove(keyword);
        }
        // newest keyword first; drop the oldest one when over ten
        list.add(0, keyword);
        // One removal is enough because at most one entry is added per call. For example, ten
        // stored entries plus a new keyword make eleven, and the oldest entry is dropped.
        if (list.size() > 10) {
            list.remove(list.size() - 1);
        }
        sp.user(context).putString("SEARCH_HISTORY", JsonUtils.INSTANCE.toJson(list));
    }
}
