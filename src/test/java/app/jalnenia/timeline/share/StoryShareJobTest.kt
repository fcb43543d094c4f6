package app.jalnenia.timeline.share

import app.jalnenia.timeline.network.logInNewAccount
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import app.jalnenia.thirdparty.ThirdPartyActivity
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.share.ShareDialogFragment
import app.jalnenia.timeline.ui.widget.TitleBar
import android.graphics.Bitmap
import android.os.Looper
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.component.share.feeds.FeedsSharePreviewActivity
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network.TestServer
import app.jalnenia.timeline.network.runApp
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.user.UserLoader
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class StoryShareJobTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun selectedRecordsAreSharedAsAStory() {
        val record = runApp {
            InitUtil.init()
            val login = logInNewAccount()
            UserLoader.getInstance(app).refreshUserInfo()
            val photo = File(app.cacheDir, "trip.jpg").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
            Timeline().apply {
                setUUID()
                startTime = 1_622_534_400_000L
                endTime = startTime + 1_800_000L
                pictures.add(Picture().apply { uuid = UUID.randomUUID().toString(); path = photo.path; creationDate = 1_622_534_400_000L })
                ServiceLocator.timelineApi.saveTimeline(this)
            }
        }
        // what the feeds' share bar hands the route
        ARouter.getInstance().build("/web/feeds_share_preview").withString("url", "file://${app.cacheDir}/share-story.html")
            .withObject("extra", mapOf(record.startTime to record.uuid)).withString("REFER", "test").navigation(app)
        var started: Intent? = null
        while (started == null) { shadowOf(Looper.getMainLooper()).idle(); started = shadowOf(app).nextStartedActivity; Thread.sleep(20) }
        val page = Robolectric.buildActivity(FeedsSharePreviewActivity::class.java, started).setup().get()
        val web = shadowOf(page.webView)
        web.webViewClient.onPageFinished(page.webView, web.lastLoadedUrl)
        val until = System.currentTimeMillis() + 30_000
        while (web.lastLoadedUrl?.startsWith("javascript:") != true && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5)); Thread.sleep(5)
        }
        val script = web.lastLoadedUrl!!
        assertTrue(script, script.startsWith("javascript:jalneniaJssdk.setShareStoryData("))
        val shared = UserLoader.getInstance(app).shareStoragePath + record.pictures[0]!!.uuid
        assertTrue(script, script.replace("\\/", "/").contains(shared))
        assertTrue(TestServer.server.`object`(shared) != null)
        // the page's menu shares the story's link with the share id the server made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (page.customView as TitleBar).endAction1View.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val sheet = page.supportFragmentManager.findFragmentByTag(ShareDialogFragment::class.java.name) as ShareDialogFragment
        sheet.requireView().findViewById<View>(R.id.llLink).performClick()
        var trampoline: Intent? = null
        while (trampoline == null) { shadowOf(Looper.getMainLooper()).idle(); trampoline = shadowOf(app).nextStartedActivity; Thread.sleep(20) }
        Robolectric.buildActivity(ThirdPartyActivity::class.java, trampoline).setup()
        val copied = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, Regex("share-story.html\\?share_id=\\w+").containsMatchIn(copied))
    }
}
