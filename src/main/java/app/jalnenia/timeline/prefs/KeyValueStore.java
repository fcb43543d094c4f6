/*
 * Declares typed reads and writes keyed by string for a settings store; number and boolean reads
 * take a caller default, while string and set reads take none.
 */
package app.jalnenia.timeline.prefs;

import java.util.Set;

public interface KeyValueStore {
    boolean contains(String key);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    Set<String> getStringSet(String key);

    String getString(String key);

    void remove(String key);

    default void removeKey(String key) {
        remove(key);
    }

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void putStringSet(String key, Set<String> value);
}
