package app.jalnenia.timeline.settings

import app.jalnenia.timeline.network.logInNewAccount
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.RouterLinks
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network.TestServer
import app.jalnenia.timeline.network.ok
import app.jalnenia.timeline.network.runApp
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.profile.buy.BuyProductActivity
import app.jalnenia.timeline.ui.module.main.profile.feedback.FeedbackActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.SettingsActivity
import app.jalnenia.timeline.ui.module.main.profile.sync.LastUploadTimeStore
import app.jalnenia.timeline.ui.module.main.profile.sync.SyncManagerActivity
import app.jalnenia.timeline.ui.widget.TitleBar
import app.jalnenia.timeline.user.UserLoader
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** Keeps what a page was sent by POST: Robolectric's web view drops it. */
@Implements(WebView::class)
class PostKeepingWebView : ShadowWebView() {
    @Implementation
    fun postUrl(url: String, postData: ByteArray) {
        posted = url to String(postData)
    }
    companion object { var posted: Pair<String, String>? = null }
}

/** The jobs that need a signed-in user and the server: log out, feedback, sync. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class, shadows = [PostKeepingWebView::class])
class AccountSettingsJobsTest : ServerTest() {
    private val server get() = TestServer.server
    private val app get() = RuntimeEnvironment.getApplication()
    private val userLoader get() = UserLoader.getInstance(app)
    private lateinit var email: String

    @Before
    fun signIn() = runApp<Unit> {
        InitUtil.init()
        email = TestServer.newEmail()
        logInNewAccount(email)
        ServiceLocator.statsApi().setUserInfo(nickname = "Tester", password = "pw-123456").ok()
        userLoader.switchUser(ServiceLocator.statsApi().loginAsGuest().ok().user, false)
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) }



    @Test
    fun logOutFromSettingsLeavesTheSignedOutState() {
        assertTrue(userLoader.isLoggedIn)
        val settings = open(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.sivLogout).performClick()
        press(app.getString(R.string.confirm))
        runApp { while (!settings.isFinishing) kotlinx.coroutines.delay(10) }
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertFalse(userLoader.isLoggedIn)
    }

    @Test
    fun feedbackOpensInTheWebScreenWithTheUsersDetailsPosted() {
        ARouter.getInstance().build(RouterLinks.WebLinks.INSTANCE.feedbackUri).navigation(app)
        val intent = nextStartedActivity()
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        val feedback = open(FeedbackActivity::class.java, intent)
        val (url, body) = PostKeepingWebView.posted!!
        assertEquals("https://support.qq.com/product/300312", url)
        assertTrue(body, body.startsWith("nickname=Tester&"))
        assertTrue(body, body.contains("&openid=${userLoader.uuid}&"))
        assertTrue(body, body.endsWith("&customInfo=" + java.net.URLEncoder.encode("email=$email,mobile=", "UTF-8")))
        val back = (feedback.customView as TitleBar).endAction1View
        assertEquals(app.getString(R.string.back), back.contentDescription)
        assertTrue(back.isShown && back.drawable != null)
        back.performClick()
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun syncSwitchesSendANonVipToBuyAndWorkForAVip() {
        LastUploadTimeStore.setLastUploadTime(app, System.currentTimeMillis() - 2 * 86_400_000L)
        var sync = open(SyncManagerActivity::class.java)
        assertTrue(sync.findViewById<TextView>(R.id.tvLastUpdateTime).text.isNotEmpty())
        sync.findViewById<View>(R.id.stiSyncOnMobile).performClick()
        runApp { kotlinx.coroutines.delay(200) }
        assertTrue(userLoader.isSyncPictureOnWifiAndMobile)
        sync.findViewById<View>(R.id.stiSyncPicture).performClick()
        assertEquals(BuyProductActivity::class.java.name, nextStartedActivity().component!!.className)
        assertFalse(userLoader.isSyncPicture)

        runApp {
            server.markPaid(ServiceLocator.paymentApi().createOrder("weChatPayService", "vip_year", "vip").ok().orderId)
            userLoader.refreshUserInfo()
        }
        sync = open(SyncManagerActivity::class.java)
        sync.findViewById<View>(R.id.stiSyncFootprintAndNotes).performClick()
        runApp { while (!userLoader.isUpEnabled) kotlinx.coroutines.delay(10) }
        sync.findViewById<View>(R.id.stiSyncPicture).performClick()
        sync.findViewById<View>(R.id.stiSyncAudio).performClick()
        assertTrue(userLoader.isSyncPicture)
        assertTrue(userLoader.isSyncAudio)
        assertTrue(sync.findViewById<View>(R.id.stiSyncPicture).isSelected)

        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        sync.findViewById<View>(R.id.sivImportPicture).performClick()
        press(app.getString(R.string.sync_import_start))
        runApp { while (!userLoader.isImportHistoryPhotoDone) kotlinx.coroutines.delay(10) }
    }
}
