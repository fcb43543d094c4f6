/*
 * Builds a settings screen that shows the image cache size, clears it on request, shows or hides a
 * notification dot, and opens the notification and theme screens. initData wires the toolbar back
 * button, shows the cache size and syncs the dot. onResume syncs the dot again, so a flag cleared
 * in clickNotifications shows once the user comes back.
 */
package app.jalnenia.timeline.ui.activity

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.widget.SettingsOptionView
import common.lib.core.data.NotificationSettings
import common.lib.core.util.Analytics
import common.lib.core.util.GlideCacheUtil
import common.lib.core.util.NoteNavigator
import common.lib.core.util.ToastUtils

class SettingsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun initData() {
        findViewById<Toolbar>(R.id.toolBar).apply {
            setNavigationOnClickListener {
               onBackPressed()
            }
        }
        findViewById<SettingsOptionView>(R.id.clearCacheOptionView).apply {
            setDescText(GlideCacheUtil.getInstance().getCacheSize(this@SettingsActivity))
        }
        initClickListener()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the flag on every resume so the dot tracks NotificationSettings after returning
        // from another screen.
        initClickListener()
    }

    override fun initView() {
    }
    /**
     * Despite its name, it sets no listeners; it only matches the dot to
     * NotificationSettings.isEnabled().
     */
    fun initClickListener() {

        // 显示通知小红点
        if(NotificationSettings.isEnabled()){
            findViewById<SettingsOptionView>(R.id.notificationOptionView).setPointVisiable(true)
        }else{
            findViewById<SettingsOptionView>(R.id.notificationOptionView).setPointVisiable(false)
        }
    }
    override fun initListeners() {
    }

    fun clickClearMemory(v: View){
        GlideCacheUtil.getInstance().clearMemory(this)
        ToastUtils.show(getString(R.string.clear_success))
        Analytics.getInstance(this).logEvent("CLICK_CLEAR_CACHE")
        findViewById<SettingsOptionView>(R.id.clearCacheOptionView).apply {
            // Re-queries the size after clearing so the description no longer shows the value read
            // in initData.
            setDescText(GlideCacheUtil.getInstance().getCacheSize(this@SettingsActivity))
        }
    }
    fun clickNotifications(v: View){
        NoteNavigator.SettingsNavigatorProvider.openNotificationSettings(this)
        // Clearing the flag here means the next onResume hides the dot.
        NotificationSettings.setEnabled(false)
        Analytics.getInstance(this).logEvent("NOTIFICATIONS")
    }
    fun clickThemes(v: View){
        NoteNavigator.SettingsNavigatorProvider.openThemes(this)
    }
}
