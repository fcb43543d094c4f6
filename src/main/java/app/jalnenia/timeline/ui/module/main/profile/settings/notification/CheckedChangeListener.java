package app.jalnenia.timeline.ui.module.main.profile.settings.notification;

import android.widget.CompoundButton;

import app.jalnenia.timeline.data.db.AppPreferences;

/**
 * Shared listener with no state. Every change of the switch is written straight to AppPreferences.
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public static final CheckedChangeListener instance = new CheckedChangeListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AppPreferences.INSTANCE.setNotificationOpen(b);
    }
}
