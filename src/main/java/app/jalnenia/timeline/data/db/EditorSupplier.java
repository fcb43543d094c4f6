/*
 * Zero-argument function that the lazy editor holder in AppPreferences runs once, to open an
 * Editor on the lazily created preferences. It goes through the accessor because the preferences
 * getter is private.
 */
package app.jalnenia.timeline.data.db;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EditorSupplier extends Lambda<SharedPreferences.Editor> implements Function0<SharedPreferences.Editor> {
    public static final EditorSupplier INSTANCE = new EditorSupplier();

    EditorSupplier() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public final SharedPreferences.Editor invoke() {
        return AppPreferences.access$getPreferences(AppPreferences.INSTANCE).edit();
    }
}
