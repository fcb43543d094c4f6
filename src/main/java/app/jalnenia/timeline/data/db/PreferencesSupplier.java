/*
 * Zero-argument function that the lazy preferences holder in AppPreferences runs once. It opens
 * the Jalnenia_Config file in private mode from the application instance, so that instance must
 * exist before any setting is first read or written.
 */
package app.jalnenia.timeline.data.db;

import android.content.SharedPreferences;

import app.jalnenia.timeline.application.JalneniaApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PreferencesSupplier extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public static final PreferencesSupplier INSTANCE = new PreferencesSupplier();

    PreferencesSupplier() {
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        return JalneniaApplication.Companion.getInstance().getSharedPreferences("Jalnenia_Config", 0);
    }
}
