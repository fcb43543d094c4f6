/*
 * Shows one switch that reflects and edits whether notifications are on. initView sets the switch
 * from AppPreferences and then attaches the shared CheckedChangeListener, which writes each later
 * change back. It also picks the track drawable for night or day mode.
 */
package app.jalnenia.timeline.ui.module.main.profile.settings.notification;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util2.AppFeatures;
import app.jalnenia.timeline.data.db.AppPreferences;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;

import java.util.HashMap;

public final class NotificationActivity extends BaseActivity {

    private HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notifications;
    }

    /**
     * Started without a request code, so no result reaches the caller.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationActivity.class));
    }

    @Override
    public void initView() {
        ((Toolbar) _$_findCachedViewById(R.id.toolBar)).setNavigationOnClickListener(view -> onBackPressed());
        Switch notificationSwitchView = (Switch) _$_findCachedViewById(R.id.notificationSwitchView);
        // The state is set before the listener is attached, so this first setChecked cannot write
        // the same value back to the preferences.
        notificationSwitchView.setChecked(AppPreferences.INSTANCE.isNotificationOpen());
        notificationSwitchView.setOnCheckedChangeListener(CheckedChangeListener.instance);
        if (AppFeatures.INSTANCE.isNightMode()) {
            notificationSwitchView.setTrackResource(R.drawable.setting_switch_on_night);
        } else {
            notificationSwitchView.setTrackResource(R.drawable.setting_switch_on);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Same lazy id-to-view cache as the other screens: a null lookup is stored and searched again
     * on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
}
