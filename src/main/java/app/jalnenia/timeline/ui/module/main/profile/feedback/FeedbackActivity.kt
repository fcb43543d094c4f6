/*
 * Opens a feedback web page in the layout's WebView by POSTing a form-encoded profile of the user
 * and device, and lets that page pick files to upload. initData builds the form and loads the
 * page, while initView wires up the title bar, WebViewHelper and a custom chrome client. The
 * chrome client stores the page's upload callback in filePathCallback and starts a system chooser;
 * onActivityResult later answers that same callback and clears it. The lifecycle overrides forward
 * pause, resume and release to WebViewHelper, and a back press moves through the page history
 * before it closes the screen.
 */
package app.jalnenia.timeline.ui.module.main.profile.feedback

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.common.delegate.TitleListener
import app.jalnenia.timeline.common.delegate.WebViewHelper
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.DeviceInfo
import app.jalnenia.timeline.core.util.MacUtil
import app.jalnenia.timeline.core.util.NetworkUtil
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.view_feedback.*
import app.common.log.Logger
import app.jalnenia.timeline.ui.widget.TitleBar as CommonTitleBarView
import java.io.File
import java.net.URLEncoder
import app.media.FileUtils

/**
 * Registered under this router path so other screens can open it by path instead of by class.
 */
@Route(path = "/web/feedback")
class FeedbackActivity : BaseActivity(), TitleListener {
    override fun getLayoutId(): Int = R.layout.view_feedback

    // Request code of the file chooser opened by the web page
    val requestCode: Int = 1023

    /**
     * Pending upload callback from the page. It must be answered once, with null on cancel or
     * failure, and then cleared so a stale callback is never reused.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun initData() {
        val userLoader = UserLoader.getInstance(this)
        var nickname = userLoader.nickname
        // An empty nickname or uuid is replaced by a fallback value, so the form always carries a
        // name and an id.
        if (nickname.isEmpty()) {
            nickname = "jalnenia_default"
        }

        var uuid = userLoader.uuid
        if (uuid.isEmpty()) {
            uuid = MacUtil.getMacAddrByMD5(this)
        }
        val clientInfo = DeviceInfo.clientInfo()
        val osVersion = DeviceInfo.osVersion()
        val netType = if (NetworkUtil.isWifiConnected(this)) "wifi" else "net"
        // The imei field reuses the same hashed value as the uuid fallback.
        val imei = MacUtil.getMacAddrByMD5(this)

        val email = userLoader.email
        val mobile = userLoader.mobile
        val customInfo = "email=$email,mobile=$mobile"

        // Each free-text value is URL-encoded so that characters such as & or = cannot split the
        // form; for example, nickname "A&B" is sent as "A%26B". The fixed values and netType are
        // sent as they are.
        val postData = "nickname=${URLEncoder.encode(nickname, "UTF-8")}" +
                "&avatar=https://txc.qq.com/static/desktop/img/products/def-product-logo.png" +
                "&openid=${URLEncoder.encode(uuid, "UTF-8")}" +
                "&clientInfo=${URLEncoder.encode(clientInfo, "UTF-8")}" +
                "&clientVersion=1.5.7" +
                "&os=Android" +
                "&osVersion=${URLEncoder.encode(osVersion, "UTF-8")}" +
                "&netType=$netType" +
                "&imei=$imei" +
                "&customInfo=${URLEncoder.encode(customInfo, "UTF-8")}"

        val url = "https://support.qq.com/product/300312"
        // postUrl sends these bytes as the request body, so the page gets the fields on its first
        // load; encodeToByteArray uses UTF-8.
        webView.postUrl(url, postData.encodeToByteArray())
    }

    override fun initView() {
        val titleBar = customView as CommonTitleBarView
        titleBar.setActionText(titleBar.endAction1View, R.string.back)
        titleBar.setActionClickListener(titleBar.endAction1View) {
            finish()
        }

        // Passing this activity as the listener lets onTitleReceived show the page title in the
        // title bar.
        WebViewHelper.INSTANCE.setup(webView, null, null, this)
        webView.webChromeClient = XHSWebChromeClient()
        // Turned on so the page can use local and session storage.
        webView.settings.domStorageEnabled = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left to the superclass alone.
        if (requestCode == this.requestCode) {
            if (filePathCallback == null) {
                return
            }

            var result: Uri? = null

            // A cancelled chooser or empty data leaves result null, and the page is then answered
            // with null.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.data
            }

            if (result == null) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                return
            }

            Logger.log("UPFILE onActivityResult" + result.toString())
            // The content URI is resolved to a file path and rebuilt as a file URI. If no path can
            // be resolved, the page gets null rather than the original URI.
            val realPath: String = FileUtils.getPath(this, result)

            if (TextUtils.isEmpty(realPath)) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                return
            }

            val file = File(realPath)
            result = Uri.fromFile(file)
            Logger.log("UPFILE onActivityResult after parser uri:" + result.toString())

            filePathCallback?.onReceiveValue(arrayOf<Uri>(result))
            filePathCallback = null
        }
    }

    override fun onBackPressed() {
        // Back moves through the page history first and only closes the screen once there is none
        // left.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The WebView is released before the activity itself is torn down.
        WebViewHelper.INSTANCE.release(webView)
        super.onDestroy()
    }

    override fun onPause() {
        WebViewHelper.INSTANCE.pause(webView)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        WebViewHelper.INSTANCE.resume(webView)
    }

    override fun onTitleReceived(title: String) {
        val titleBar = customView as CommonTitleBarView
        titleBar.setTitle(title)
    }

    inner class XHSWebChromeClient : WebChromeClient() {

        @SuppressLint("NewApi")
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?): Boolean {

            // A request still pending is answered with null before it is replaced, because the
            // WebView waits for each callback to be called.
            if (this@FeedbackActivity.filePathCallback != null) {
                this@FeedbackActivity.filePathCallback?.onReceiveValue(null)
            }

            Logger.log("UPFILE file chooser params：" + fileChooserParams)
            this@FeedbackActivity.filePathCallback = filePathCallback
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)

            if (fileChooserParams != null && fileChooserParams!!.acceptTypes != null && fileChooserParams!!.acceptTypes.size > 0 && !TextUtils.isEmpty(fileChooserParams!!.acceptTypes[0])) {
                intent.type = fileChooserParams!!.acceptTypes[0]
            } else {
                intent.type = "*/*"
            }

            startActivityForResult(Intent.createChooser(intent, "File Chooser"), this@FeedbackActivity.requestCode)
            // Returning true tells the WebView that the app handles the chooser and will call the
            // callback itself.
            return true
        }


    }
}
