/*
 * Backs the key-value interface with one Android SharedPreferences file per instance and hands out
 * cached instances from a static map keyed by file name. Reads go straight to the preferences
 * object with the caller's default or a fixed one; each write opens an editor, changes one key and
 * applies it. The companion's named accessors, the outer static helpers and the nested provider
 * all resolve to one of three files.
 */
package app.jalnenia.timeline.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SharedPreferencesStore implements KeyValueStore {
    public static final Companion Companion = new Companion();
    /**
     * Cache of stores keyed by preferences file name; it lives for the process, and a store
     * created here keeps the context it was first given.
     */
    private static final ConcurrentHashMap<String, KeyValueStore> instances = new ConcurrentHashMap<>();

    private final Context context;
    private final String preferencesFileName;
    private SharedPreferences preferences;

    public SharedPreferencesStore(Context context, String preferencesFileName) {
        this.context = context;
        this.preferencesFileName = preferencesFileName;
        // Mode 0 is Context.MODE_PRIVATE; the preferences object is fetched once here and every
        // method below reads through it.
        this.preferences = context.getSharedPreferences(preferencesFileName, 0);
    }

    @Override
    public Set<String> getStringSet(String key) {
        SharedPreferences sharedPreferences = this.preferences;
        // A missing key yields a new empty set rather than null, so callers can iterate without a
        // null check.
        Set<String> stringSet = sharedPreferences.getStringSet(key, new HashSet<>());
        return stringSet;
    }

    @Override
    public void remove(String key) {
        SharedPreferences sharedPreferences = this.preferences;
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the change even before it is on disk.
        sharedPreferences.edit().remove(key).apply();
    }

    @Override
    public String getString(String key) {
        // Missing keys come back as the empty string, so callers cannot tell an absent key from
        // one stored as empty; use contains for that.
        return getStringOrDefault(key, "");
    }

    @Override
    public boolean contains(String key) {
        SharedPreferences sharedPreferences = this.preferences;
        return sharedPreferences.contains(key);
    }

    /**
     * Public on the concrete class only; callers holding the interface type get the empty-string
     * default of getString instead.
     */
    public String getStringOrDefault(String key, String defValue) {
        SharedPreferences sharedPreferences = this.preferences;
        String string = sharedPreferences.getString(key, defValue);
        return string;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sharedPreferences = this.preferences;
        return sharedPreferences.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        SharedPreferences sharedPreferences = this.preferences;
        return sharedPreferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        SharedPreferences sharedPreferences = this.preferences;
        return sharedPreferences.getLong(key, defValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = this.preferences;
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        SharedPreferences sharedPreferences = this.preferences;
        sharedPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        SharedPreferences sharedPreferences = this.preferences;
        sharedPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences sharedPreferences = this.preferences;
        sharedPreferences.edit().putString(key, value).apply();
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        SharedPreferences sharedPreferences = this.preferences;
        sharedPreferences.edit().putStringSet(key, value).apply();
    }

    public static final class Companion {
        private Companion() {
        }

        // one shared store per preferences file name
        private final KeyValueStore getOrCreate(Context context, String fileName) {
            // The first call for a name, say COMMON_CONFIG, builds a store from this context and
            // caches it; later calls with any context skip the constructor and return the cached
            // one.
            if (!instances.containsKey(fileName)) {
                instances.put(fileName, new SharedPreferencesStore(context, fileName));
            }
            KeyValueStore keyValueStore = instances.get(fileName);
            return keyValueStore;
        }

        public final KeyValueStore common(Context context) {
            return getOrCreate(context, "COMMON_CONFIG");
        }

        public final KeyValueStore user(Context context) {
            return getOrCreate(context, "USER_CONFIG");
        }

        public final KeyValueStore userInfo(Context context) {
            return getOrCreate(context, "USER_INFO");
        }

        // The names callers use: the common file is the default one; the guide flags are user config and the
        // saved accounts are user info.
        public final KeyValueStore getInstance(Context context) {
            return common(context);
        }

        public final KeyValueStore get(Context context) {
            return common(context);
        }

        public final KeyValueStore getDefaultStore(Context context) {
            return common(context);
        }

        /**
         * Red point data shares the common file with the default store, so a key written through
         * either is visible through both.
         */
        public final KeyValueStore getRedPointStore(Context context) {
            return common(context);
        }

        public final KeyValueStore getGuideStore(Context context) {
            return user(context);
        }

        public final KeyValueStore getUserStore(Context context) {
            return userInfo(context);
        }
    }

    public static KeyValueStore getInstance(Context context) {
        return Companion.common(context);
    }

    public static KeyValueStore commonPrefs(Context context) {
        return Companion.common(context);
    }

    public static KeyValueStore getPreferences(Context context) {
        return Companion.common(context);
    }

    /**
     * Static entry points for code that wants the common or guide store without going through
     * Companion.
     */
    public static final class PreferencesProvider {
        public static KeyValueStore getPreferences(Context context) {
            return Companion.common(context);
        }

        public static KeyValueStore getGuidePreferences(Context context) {
            return Companion.user(context);
        }
    }
}
