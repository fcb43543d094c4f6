package app.jalnenia.timeline.share

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import app.jalnenia.thirdparty.StringResources
import app.jalnenia.thirdparty.ThirdPartyActivity
import app.jalnenia.thirdparty.ThirdPartyDispatcher
import app.jalnenia.thirdparty.share.ShareCallback
import app.jalnenia.thirdparty.share.ShareChannel
import app.jalnenia.thirdparty.share.ShareContent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.share.ShareDialogFragment
import app.jalnenia.timeline.component.share.ShareProvider
import app.jalnenia.timeline.component.share.picture_preview.BitmapShareProvider
import app.jalnenia.timeline.component.share.picture_preview.widget.ShareCard
import app.jalnenia.timeline.ui.module.sharepicture.SharePicturePreviewActivity
import app.jalnenia.timeline.ui.module.webview.CommonJsApi
import app.jalnenia.timeline.ui.module.webview.WebViewActivity
import app.jalnenia.timeline.ui.widget.TitleBar
import app.jalnenia.timeline.wxapi.WXEntryActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.coroutines.Continuation

@RunWith(RobolectricTestRunner::class)
class ShareJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val link = "https://app.example/r/1"
    private val shareJson = """{"share_type":1,"share_data":{"3":{"title":"Trip","summary":"$link","web_url":"$link"}}}"""

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // presenters build the share content on Dispatchers.IO, ARouter navigates from its own threads
    private fun nextStarted(from: Activity? = null): Intent {
        repeat(250) {
            idle()
            (from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(app).nextStartedActivity)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no activity was started")
    }

    private fun openPage(url: String = "file://${app.cacheDir}/page.html") =
        Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra("url", url)).setup().get()

    private fun sheetOf(page: WebViewActivity): View {
        (shadowOf(page.webView).getJavascriptInterface("jalnenia") as CommonJsApi).share(shareJson)
        // the rows ignore a tap within half a second of the last one (the device clock starts near zero here)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return (page.supportFragmentManager.findFragmentByTag(ShareDialogFragment::class.java.name) as ShareDialogFragment).requireView()
    }

    private fun runThirdParty(intent: Intent) = Robolectric.buildActivity(ThirdPartyActivity::class.java, intent).setup().get()

    @Test
    fun aWebPageOpensByRouteAndItsJsCallsReachTheApp() {
        val url = "file://${File(app.cacheDir, "story.html").apply { writeText("<title>Story</title>") }}"
        ARouter.getInstance().build("/web/browser").withString("url", url).navigation(app)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, nextStarted()).setup().get()
        val web = shadowOf(page.webView)
        assertEquals(url, web.lastLoadedUrl)
        web.webChromeClient!!.onReceivedTitle(page.webView, "Story")
        assertEquals("Story", (page.customView as TitleBar).titleView.text.toString())
        assertTrue(sheetOf(page).isShown)
        (web.getJavascriptInterface("jalnenia") as CommonJsApi).closeWeb()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aLinkIsCopiedFromTheShareSheet() {
        val page = openPage()
        sheetOf(page).findViewById<View>(R.id.llLink).performClick()
        assertTrue(runThirdParty(nextStarted(page)).isFinishing)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(link, clip.getItemAt(0).text.toString())
    }

    @Test
    fun weChatAndWeiboReportThatTheyAreNotInstalled() {
        val page = openPage()
        for ((row, text) in listOf(R.id.llWeChatFriend to StringResources.not_installed_wechat, R.id.llWeibo to StringResources.not_installed_weibo)) {
            sheetOf(page).findViewById<View>(row).performClick()
            val trampoline = runThirdParty(nextStarted(page))
            assertTrue(trampoline.isFinishing)
            assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast())
            page.supportFragmentManager.findFragmentByTag(ShareDialogFragment::class.java.name)?.let {
                (it as ShareDialogFragment).dismissNow()
            }
        }
    }

    @Test
    fun aWeChatCallbackReachesTheSharerAsTheResultItIs() {
        val results = mutableListOf<String>()
        val sharer = object : ShareCallback {
            override fun onSuccess() { results += "success" }
            override fun onCancel() { results += "cancel" }
        }
        val page = openPage()
        for (code in listOf(BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL)) {
            ThirdPartyDispatcher.INSTANCE.startShare(page, ShareContent.ShareContentBuilder(ShareChannel.WECHAT_SESSION).setUrl(link).build(app), sharer)
            val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            entry.onResp(SendMessageToWX.Resp().apply { errCode = code })
            assertTrue(entry.isFinishing)
        }
        assertEquals(listOf("success", "cancel"), results)
    }

    @Test
    fun recordsAreSharedAsOneMergedPictureAndSavedToTheGallery() {
        val gallery = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        val records = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        val preview = Robolectric.buildActivity(SharePicturePreviewActivity::class.java,
            Intent(app, SharePicturePreviewActivity::class.java)
                .putExtra("EXTRA_SHARE_MODEL", HookedProvider(records))
                .putExtra("EXTRA_SHARE_PAGE_TYPE", ShareCard.Feeds)).setup().get()
        val bar = preview.customView!!
        repeat(250) { if (!bar.endAction2View.isEnabled) { idle(); Thread.sleep(20) } }
        assertEquals(listOf("start PREVIEW", "success PREVIEW"), (preview.intent.getSerializableExtra("EXTRA_SHARE_MODEL") as HookedProvider).hooks)
        bar.endAction2View.performClick()
        runThirdParty(nextStarted(preview))
        val saved = BitmapFactory.decodeFile(gallery.rows.single().getAsString(MediaStore.Images.Media.DATA))
        // slogan above and footer below the records' picture
        assertTrue(saved.height > 200 * saved.width / 300)

        bar.endAction1View.performClick()
        runThirdParty(nextStarted(preview))
        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", send.type)
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM) != null)
    }

    @Test
    fun theDispatcherHandsEachShareResultOnceToItsOwnCallback() {
        val page = openPage()
        val results = mutableListOf<String>()
        val sharer = object : ShareCallback {
            override fun onSuccess() { results += "success" }
            override fun onCancel() { results += "cancel" }
        }
        val content = ShareContent.ShareContentBuilder(ShareChannel.WEIBO).setUrl(link).build(app)
        val outcomes = listOf<(Activity) -> Unit>(
            { ThirdPartyDispatcher.INSTANCE.onShareSuccess(it, false, 0) },
            { ThirdPartyDispatcher.INSTANCE.onShareCancelled(it, false, 0) },
            { ThirdPartyDispatcher.INSTANCE.onShareFailed(it, false, 0) })
        for (outcome in outcomes) {
            ThirdPartyDispatcher.INSTANCE.startShare(page, content, sharer)
            val trampoline = Robolectric.buildActivity(Activity::class.java).setup().get()
            outcome(trampoline)
            outcome(trampoline)
            assertTrue(trampoline.isFinishing)
        }
        assertEquals(listOf("success", "cancel", "cancel"), results)
    }
}

/** The records' picture, noting which share steps the screen reports. */
class HookedProvider(records: Bitmap) : ShareProvider() {
    private val pictures = BitmapShareProvider(records)
    val hooks = mutableListOf<String>()
    override fun createShareModel(context: Context, shareType: ShareChannel, continuation: Continuation<in ShareContent.ShareContentBuilder>) =
        pictures.createShareModel(context, shareType, continuation)
    override fun onShareStart(context: Context, shareType: ShareChannel) { hooks += "start $shareType" }
    override fun onShareSuccess(context: Context, shareType: ShareChannel) { hooks += "success $shareType" }
    override fun onShareFailed(context: Context, shareType: ShareChannel) { hooks += "failed $shareType" }
}
