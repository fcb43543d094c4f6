package app.jalnenia.timeline.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.receiver.AlarmReceiver
import app.jalnenia.timeline.component.worker.FetchLocationWorker
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.profile.aboutus.AboutUsActivity
import app.jalnenia.timeline.ui.module.main.profile.aboutus.contactus.ContactUsActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.permission.PermissionActivity
import app.jalnenia.timeline.ui.module.webview.WebViewActivity
import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import app.jalnenia.timeline.ui.module.main.profile.settings.SettingsActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.dev_helper.DevHelperActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.language.LanguageActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.notification.NotificationActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.record.AutoRecordSettings
import app.jalnenia.timeline.ui.module.main.profile.settings.record.RecordSettingsActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.theme.ThemesActivity
import app.jalnenia.timeline.util2.AppFeatures
import app.jalnenia.timeline.util2.PushAlarmScheduler
import shared.android.core.logging.local.file.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The settings screens' jobs, pressed as a user presses them. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun <T : Activity> open(cls: Class<T>): T =
        Robolectric.buildActivity(cls, Intent(app, cls)).setup().get().also {
            // the safe-click listeners ignore taps in the first moments of the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun View.tap() {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }



    private fun extra(activity: Activity, id: Int) = activity.findViewById<View>(id).findViewById<TextView>(R.id.tvExtra).text.toString()

    @Test
    fun settingsShowsTheCacheSizeAndClearingEmptiesThatCache() {
        val cache = File(app.cacheDir, "image_manager_disk_cache").apply { mkdirs() }
        File(cache, "a.0").writeBytes(ByteArray(1536))
        val settings = open(SettingsActivity::class.java)
        assertEquals("1.5KB", extra(settings, R.id.sivClearCache))
        settings.findViewById<View>(R.id.sivClearCache).performClick()
        idle()
        assertFalse(File(cache, "a.0").exists())
        assertEquals("0.0B", extra(settings, R.id.sivClearCache))
    }

    @Test
    fun choosingChineseRecreatesTheScreensInChinese() {
        AppPreferences.INSTANCE.setLanguage(app, "en_US")
        val language = open(LanguageActivity::class.java)
        assertTrue(language.findViewById<RadioButton>(R.id.englishButton).isChecked)
        language.findViewById<View>(R.id.chineseButton).tap()
        assertEquals(Activity.RESULT_OK, shadowOf(language).resultCode)
        assertEquals("zh_CN", AppPreferences.INSTANCE.getLanguage(app))
        val settings = open(SettingsActivity::class.java)
        assertEquals("中文", extra(settings, R.id.sivLanguage))
        assertEquals("已清除缓存", settings.getString(R.string.cache_cleared))
        assertTrue(open(LanguageActivity::class.java).findViewById<RadioButton>(R.id.chineseButton).isChecked)
    }

    @Test
    fun choosingDarkAppliesItAndKeepsIt() {
        // screens that earlier tests left open would be recreated with the new mode on a looper that is gone
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        val themes = open(ThemesActivity::class.java)
        assertTrue(themes.findViewById<RadioButton>(R.id.followButton).isChecked)
        themes.findViewById<View>(R.id.darkButton).tap()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(2, AppFeatures.themeMode)
        assertTrue(AppFeatures.isNightMode())
        assertTrue(open(ThemesActivity::class.java).findViewById<RadioButton>(R.id.darkButton).isChecked)
        open(ThemesActivity::class.java).findViewById<View>(R.id.lightButton).tap()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun theNotificationSwitchIsKeptAndTheRemindersReadIt() {
        val switch = open(NotificationActivity::class.java).findViewById<Switch>(R.id.notificationSwitchView)
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(AppPreferences.INSTANCE.isNotificationOpen())
        assertFalse(open(NotificationActivity::class.java).findViewById<Switch>(R.id.notificationSwitchView).isChecked)
        val reminder = Intent(app, AlarmReceiver::class.java).putExtra("type", PushAlarmScheduler.oneDayPushType)
        val notifications = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        AlarmReceiver().onReceive(app, reminder)
        assertEquals(0, notifications.allNotifications.size)
        AppPreferences.INSTANCE.setNotificationOpen(true)
        AlarmReceiver().onReceive(app, reminder)
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun autoRecordSwitchAndIntervalAreKeptAndTheWorkerReadsThem() {
        val record = open(RecordSettingsActivity::class.java)
        val autoRecord = record.findViewById<View>(R.id.stiAutoRecord)
        AutoRecordSettings.setAutoRecordLocationEnabled(app, true)
        autoRecord.isSelected = true
        autoRecord.performClick()
        idle()
        assertFalse(AutoRecordSettings.isAutoRecordLocationEnabled(app))
        assertFalse(open(RecordSettingsActivity::class.java).findViewById<View>(R.id.stiAutoRecord).isSelected)

        val worker = FetchLocationWorker.getInstance(app)
        assertEquals(Duration.ofMinutes(2).toMillis(), worker.getIntervalMillis(app))
        val dev = open(DevHelperActivity::class.java)
        val diskLog = dev.findViewById<View>(R.id.stiEnableDiskLog)
        assertFalse(diskLog.isSelected)
        diskLog.performClick()
        assertTrue(Logger.isEnabled(app) && diskLog.isSelected)
        dev.onModifyFetchLocationInterval(View(dev))
        idle()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.widget.EditText>(R.id.etText).setText("5")
        press(app.getString(R.string.save))
        assertEquals(Duration.ofMinutes(5).toMillis(), worker.getIntervalMillis(app))
    }

    @Test
    fun aboutShowsTheVersionAndFiveQuickTapsTurnOnDeveloperMode() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val about = open(AboutUsActivity::class.java)
        assertEquals("V1.5.7", extra(about, R.id.versionOptionView))
        about.findViewById<View>(R.id.agreementOptionView).performClick()
        val agreement = nextStartedActivity()
        assertEquals(WebViewActivity::class.java.name, agreement.component!!.className)
        assertEquals(app.getString(R.string.user_agreement_url), agreement.getStringExtra("url"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        about.findViewById<View>(R.id.privacyOptionView).performClick()
        assertEquals(app.getString(R.string.privacy_policy_url), nextStartedActivity().getStringExtra("url"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        about.findViewById<View>(R.id.contactOptionView).performClick()
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java, nextStartedActivity()).setup().get()
        assertEquals(app.getString(R.string.weibo), contact.findViewById<View>(R.id.followOptionView).findViewById<TextView>(R.id.tvLabel).text.toString())
        contact.findViewById<View>(R.id.weChatOptionView).performClick()
        press(app.getString(R.string.open_wechat))
        assertEquals("SampleJournal", app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        val logo = about.findViewById<View>(R.id.vExportCurrentUserDatabase)
        repeat(4) { logo.performClick() }
        assertFalse(DevHelperActivity.isLauncherShown(app))
        logo.performClick()
        assertTrue(DevHelperActivity.isLauncherShown(app))
        assertEquals(View.VISIBLE, open(SettingsActivity::class.java).findViewById<View>(R.id.sivDevHelper).visibility)
    }

    @Test
    fun loadingHiddenBeforeItsFirstShowRunsStaysHidden() {
        val settings = open(SettingsActivity::class.java)
        settings.showLoading()
        settings.hideLoading()
        idle()
        assertFalse(settings.findViewById<View>(R.id.loadingView).isShown)
    }

    @Test
    fun exportingTheDatabaseWritesACopyAndKeepsTheRecords() {
        val kept = Timeline().apply { setUUID(); startTime = 1_622_534_400_000L; endTime = startTime }
        runBlocking { ServiceLocator.timelineApi.saveTimeline(kept) }
        val dev = open(DevHelperActivity::class.java)
        dev.onExportCurrentDataBase(View(dev))
        repeat(250) { if (ShadowToast.getTextOfLatestToast()?.startsWith("Amazing!") != true) { idle(); Thread.sleep(20) } }
        val copy = File(ShadowToast.getTextOfLatestToast().substringAfter("\n"))
        val config = RealmConfiguration.Builder().directory(copy.parentFile).name(copy.name)
            .schemaVersion(Realm.getDefaultConfiguration()!!.schemaVersion).build()
        Realm.getInstance(config).use { assertEquals(kept.uuid, it.where(Timeline::class.java).equalTo("uuid", kept.uuid).findFirst()?.uuid) }
        assertEquals(kept.uuid, runBlocking { ServiceLocator.timelineApi.fetchRecentTimelines() }.data.orEmpty().single { it.uuid == kept.uuid }.uuid)
    }

    @Test
    fun permissionRowsShowTheirStateAndAskOrOpenTheSystemSettings() {
        val screen = open(PermissionActivity::class.java)
        val location = screen.findViewById<View>(R.id.sivLocation)
        assertEquals(app.getString(R.string.allow), extra(screen, R.id.sivLocation))
        location.performClick()
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(10, request.requestCode)
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        screen.onRequestPermissionsResult(10, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(app.getString(R.string.allowed), extra(screen, R.id.sivLocation))
        assertEquals(app.getString(R.string.allow), extra(screen, R.id.sivAlbum))

        screen.findViewById<View>(R.id.sivAlbum).performClick()
        val album = shadowOf(screen).lastRequestedPermission
        screen.onRequestPermissionsResult(11, album.requestedPermissions, IntArray(album.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        press(app.getString(R.string.allow))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).nextStartedActivity.action)
    }
}
