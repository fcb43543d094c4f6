package app.jalnenia.timeline.ui.module.settings.notification;

import android.widget.CompoundButton;

import app.jalnenia.timeline.data.prefs.AppSettings;

/**
 * Shared listener with no state. Every change of the switch is written straight to AppSettings.
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public static final CheckedChangeListener instance = new CheckedChangeListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AppSettings.INSTANCE.setNotificationEnabled(b);
    }
}
