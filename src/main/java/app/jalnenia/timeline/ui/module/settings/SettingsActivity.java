/*
 * Main settings screen. It shows the image cache size and the current language, and routes taps to
 * the permission, theme, language and notification screens through PageNavigator, logging
 * Analytics events for some of them. Clearing memory empties the Glide memory cache and reads the
 * size again for display. When the screen opened by clickLanguage returns RESULT_OK, this screen
 * sets result 100 and closes, handing the change up to whoever started it.
 */
package app.jalnenia.timeline.ui.module.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.analytics.core.Analytics;
import app.jalnenia.timeline.common.util.GlideCacheUtil;
import app.jalnenia.timeline.common.util.PageNavigator;
import app.jalnenia.timeline.common.util.ToastUtils;
import app.jalnenia.timeline.data.prefs.AppSettings;
import app.jalnenia.timeline.framework.base.activity.BaseActivity;
import app.jalnenia.timeline.ui.widget.SettingsOptionView;

import java.util.HashMap;

public final class SettingsActivity extends BaseActivity {

    private HashMap _$_findViewCache;
    /**
     * Request code used only for the language screen. onActivityResult compares against it to tell
     * that result apart from others.
     */
    private final int requestCode = 1000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void onAfterCreate() {
    }

    @Override
    public void initViews() {
        ((Toolbar) _$_findCachedViewById(R.id.toolBar)).setNavigationOnClickListener(view -> onBackPressed());
        SettingsOptionView clearCacheOptionView = (SettingsOptionView) _$_findCachedViewById(R.id.clearCacheOptionView);
        // The size is read once here; clickClearMemory is the only other place that updates the
        // row.
        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(this);
        clearCacheOptionView.setDescText(cacheSize);
        // Only an exact "zh_CN" shows the Chinese label; any other value, null included, shows
        // English.
        if ("zh_CN".equals(getLanguageManager().getLanguage())) {
            SettingsOptionView settingsOptionView = (SettingsOptionView) _$_findCachedViewById(R.id.languageOptionView);
            String string = getString(R.string.chinese);
            settingsOptionView.setDescText(string);
        } else {
            SettingsOptionView settingsOptionView2 = (SettingsOptionView) _$_findCachedViewById(R.id.languageOptionView);
            String string2 = getString(R.string.english);
            settingsOptionView2.setDescText(string2);
        }
    }

    @Override
    public void initData() {
    }

    public final void clickPermission(@SuppressWarnings("Unused") View v) {
        PageNavigator.Companion.openPermission(this);
        Analytics.Companion.logEvent$default(this, "SETTING_AUTHORIY_CK", null, 2, null);
    }

    public final void clickThemes(@SuppressWarnings("Unused") View v) {
        PageNavigator.Companion.openThemes(this);
    }

    public final void clickLanguage(@SuppressWarnings("Unused") View v) {
        PageNavigator.Companion.openLanguage(this, requestCode);
    }

    public final void clickClearMemory(@SuppressWarnings("Unused") View v) {
        GlideCacheUtil.getInstance().clearMemoryCache(this);
        ToastUtils.show$default(ToastUtils.INSTANCE, this, R.string.clear_memory_success, null, 4, null);
        Analytics.Companion.logEvent$default(this, "CLICK_CLEAR_CACHE", null, 2, null);
        // The size is read again after clearing, so the row shows the new value and not the one
        // from initViews.
        SettingsOptionView settingsOptionView = (SettingsOptionView) _$_findCachedViewById(R.id.clearCacheOptionView);
        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(this);
        settingsOptionView.setDescText(cacheSize);
    }

    public final void clickNotifications(@SuppressWarnings("Unused") View v) {
        PageNavigator.Companion.openNotifications(this);
        // Opening the notification screen also clears the notifications flag in AppSettings.
        AppSettings.INSTANCE.setNotificationsFlag(false);
        Analytics.Companion.logEvent$default(this, "NOTIFICATIONS", null, 2, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results only reach the superclass. For example, backing
        // out of the language screen gives RESULT_CANCELED, and this screen stays open.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(100);
                finish();
            }
        }
    }

    /**
     * Lazy id-to-view cache; a null lookup is stored and searched again on the next call.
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
