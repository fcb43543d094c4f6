package app.jalnenia.timeline.main

import app.jalnenia.timeline.network.logInNewAccount
import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.service.UpdateService
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network.TestServer
import app.jalnenia.timeline.network.ok
import app.jalnenia.timeline.network.runApp
import app.jalnenia.timeline.network.routeFromThisApp
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.MainTab
import app.jalnenia.timeline.ui.widget.TabsView
import app.jalnenia.timeline.user.UserLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The profile of a signed-in user and the upgrade offer, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class MainServerJobsTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()




    private fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java))
        .setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun profileShowsTheSignedInMemberRenamesAndOpensItsEntries() {
        val email = TestServer.newEmail()
        runApp {
            InitUtil.init()
            val api = ServiceLocator.statsApi()
            val login = logInNewAccount(email)
            api.setUserInfo(nickname = "Walker", password = "pw").ok()
            ServiceLocator.paymentApi().deleteOrder("TLMONTH2024A").ok()
            UserLoader.getInstance(app).switchUser(login.user, false)
            UserLoader.getInstance(app).refreshUserInfo()
        }
        routeFromThisApp()
        val main = startMain()
        main.findViewById<TabsView>(R.id.tvTabs).getChildAt(MainTab.Profile.ordinal).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val name = main.findViewById<TextView>(R.id.tvUsername)
        assertEquals("Walker", name.text.toString())
        assertEquals(app.getString(R.string.vip_info_title, "0.00MB", "10240.00MB"), main.findViewById<TextView>(R.id.rtvTitle).text.toString())
        name.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etName).setText("Runner")
        clickInDialog(app.getString(R.string.confirm))
        settle("renamed") { UserLoader.getInstance(app).nickname == "Runner" }
        assertEquals("Runner", name.text.toString())
        val entries = mapOf(R.id.sivMyPoi to "CommonAddressActivity", R.id.sivDataSync to "SyncManagerActivity",
            R.id.sivAppLock to "AppLockActivity", R.id.sivSettings to "SettingsActivity",
            R.id.sivLaboratory to "LabActivity", R.id.sivUserInvite to "WebViewActivity", R.id.sivFeedback to "FeedbackActivity")
        for ((entry, screen) in entries) {
            main.findViewById<View>(entry).performClick()
            settle(screen) { shadowOf(main).peekNextStartedActivity() != null }
            assertEquals(screen, shadowOf(main).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        }
    }

    @Test
    fun aNewerVersionIsOfferedAndAcceptingStartsTheDownload() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        runApp { InitUtil.init() }
        val main = startMain()
        settle("offer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickInDialog(app.getString(R.string.upgrade_now))
        val service = generateSequence { shadowOf(main).nextStartedService }
            .first { it.component!!.className == UpdateService::class.java.name }
        assertEquals("3.2.0", service.getStringExtra("version"))
    }
}
