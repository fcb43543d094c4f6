package app.jalnenia.timeline.ui.module.settings.notification;

import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.util.ThemeHelper;
import app.jalnenia.timeline.data.prefs.AppSettings;
import app.jalnenia.timeline.framework.base.activity.BaseActivity;

import java.util.HashMap;

/**
 * Screen with a single switch that turns notifications on or off.
 */
public final class NotificationActivity extends BaseActivity {

    private HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notifications;
    }

    @Override
    public void onAfterCreate() {
    }

    @Override
    public void initViews() {
        ((Toolbar) _$_findCachedViewById(R.id.toolBar)).setNavigationOnClickListener(view -> onBackPressed());
        Switch notificationSwitchView = (Switch) _$_findCachedViewById(R.id.notificationSwitchView);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back through the listener.
        notificationSwitchView.setChecked(AppSettings.INSTANCE.isNotificationEnabled());
        notificationSwitchView.setOnCheckedChangeListener(CheckedChangeListener.instance);
        // The track drawable follows the night mode in effect when the views are set up. It is not
        // updated later.
        if (ThemeHelper.INSTANCE.isNightMode(this)) {
            notificationSwitchView.setTrackResource(R.drawable.setting_switch_on_night);
        } else {
            notificationSwitchView.setTrackResource(R.drawable.setting_switch_on);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Lazy view lookup keyed by view id. A null entry counts as a miss.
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
