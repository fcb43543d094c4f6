/*
 * Hosts a web page that renders a feeds share preview and lets the user share it. ARouter fills
 * url, extra and refer from the intent. onCreate builds a FeedsSharePresenter from refer, attaches
 * this activity as its view and registers it as a lifecycle observer. initData loads url, and the
 * first onPageFinished asks the presenter to prepare share data from extra. The ShareView
 * callbacks then update the loading view (setPreviewSize), pass the data to the page
 * (showShareContent) or close the screen (showShareSheet). The menu action opens the share dialog
 * only after showShareContent has stored a shareId.
 */
package app.jalnenia.timeline.component.share.feeds

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.jalnenia.thirdparty.share.ShareChannel
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.delegate.WebViewHelper
import app.jalnenia.timeline.component.share.ShareDialogFragment
import app.jalnenia.timeline.ui.module.webview.BaseWebActivity
import app.jalnenia.timeline.ui.widget.loading.LoadingView
import app.ui.toast.ToastUtils
import app.jalnenia.timeline.ui.widget.TitleBar as CommonTitleBarView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/web/feeds_share_preview")
class FeedsSharePreviewActivity : BaseWebActivity(), ShareView, ShareDialogFragment.ShareListener {

    /**
     * Filled from the "url" intent extra; loaded into the web view and reused in the share model.
     */
    @JvmField
    @Autowired
    var url: String = ""

    /**
     * Filled only when a SerializationService is available, by parsing the "extra" JSON extra;
     * otherwise it stays empty and an empty map reaches prepareShareData.
     */
    @JvmField
    @Autowired(name = "extra")
    var extra: Map<Long, String> = emptyMap()

    /**
     * Filled from the "REFER" intent extra and handed to the presenter's constructor.
     */
    @JvmField
    @Autowired(name = "REFER")
    var refer: String = ""

    private lateinit var feedsSharePresenter: FeedsSharePresenter
    /**
     * Stays null until showShareContent runs; while it is null, the menu action does nothing.
     */
    private var shareId: String? = null
    /**
     * onPageFinished can fire more than once per load, so this flag limits share-data preparation
     * to the first call.
     */
    private var loadStarted = false

    override fun handleIntent(intent: Intent) {
        // Copies intent extras into the @Autowired fields through the generated syringe class.
        ARouter.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        feedsSharePresenter = FeedsSharePresenter(this, refer)
        feedsSharePresenter.attachView(this)

        // Registered as an observer so the presenter receives this activity's lifecycle events.
        lifecycle.addObserver(feedsSharePresenter)
    }

    override fun setupErrorView() {
        super.setupErrorView()
        (customView as CommonTitleBarView).apply {
            setActionIcon(endAction1View, R.drawable.lib_component_menu_black, R.color.blue)

            setOnActionClickListener(endAction1View) {
                // The mutable field is copied to a local first, so the null check and the use see
                // the same value.
                val currentId = shareId
                if (null != currentId) {
                    ShareDialogFragment.Builder(supportFragmentManager)
                            .setShareModel(FeedShareContent(url, currentId))
                            .setShareListener(this@FeedsSharePreviewActivity)
                            .show()
                }
            }
        }
    }

    override fun onShareContent(shareType: ShareChannel) {

    }

    override fun onShareLink(shareType: ShareChannel) {

    }

    override fun onShareImage(shareType: ShareChannel) {
        // Logs the share-button click, labelled with the chosen channel.
        sendEvent("shareButtonClick", putParam("shareTo", shareType.getLabel(this)))
    }

    override fun initData() {
        webView.loadUrl(getUrl())
    }

    override fun getUrl(): String {
        return url
    }

    override fun onPageError(url: String) {
        super.onPageError(url)
        ToastUtils.showStringRes(this, R.string.me_lib_info_prizes_exchange_fail, false)
    }

    override fun onPageStarted(url: String) {
        // Shows the loading view on every page start; showShareContent hides it later.
        findViewById<LoadingView>(R.id.lvLoading).show()
    }

    override fun onPageFinished(url: String) {
        if (loadStarted) {
            return
        }
        loadStarted = true
        feedsSharePresenter?.prepareShareData(extra)
    }

    /**
     * Builds the loading-view text. When day is 0, the result is the empty-preview message in
     * primary colour, bold, at 20 dp. Otherwise it is the title formatted with sheet and day
     * (bold, 20 dp), then two newlines, then the 14 dp c666 tip, which is added only when day is
     * above 10. For example, sheet 3 with day 12 gives the title, a blank line and the tip, while
     * day 5 gives the title and the blank line only. A negative day also takes the second branch.
     */
    private fun getTitleText(sheet: Int, day: Int): CharSequence {
        if (day == 0) {
            val spannable = SpannableString(getString(R.string.me_lib_feeds_preview_empty))
            // 文字颜色
            spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.primary)), 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            //文字加粗
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            //文字大小
            spannable.setSpan(AbsoluteSizeSpan(20, true), 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            return spannable
        } else {
            val ssb = SpannableStringBuilder()

            //sheet
            val sheetSpannable = SpannableString(getString(R.string.me_lib_feeds_preview_title, sheet, day))
            // 文字颜色
            sheetSpannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.primary)), 0, sheetSpannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            //文字加粗
            sheetSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, sheetSpannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            //文字大小
            sheetSpannable.setSpan(AbsoluteSizeSpan(20, true), 0, sheetSpannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            ssb.append(sheetSpannable).append("\n").append("\n")

            //day span
            val daySpannable = if (day > 10) {
                val dayText = getString(R.string.me_lib_feeds_preview_tip)
                val sp = SpannableString(dayText)
                // 文字颜色
                sp.setSpan(ForegroundColorSpan(resources.getColor(R.color.c666)), 0, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                //文字不加粗
                sp.setSpan(StyleSpan(Typeface.NORMAL), 0, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                //文字大小
                sp.setSpan(AbsoluteSizeSpan(14, true), 0, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                sp
            } else {
                ""
            }
            ssb.append(daySpannable)

            return ssb
        }
    }


    override fun showShareSheet() {
        // Reports the preview as failed (genError true), shows a toast and closes the activity.
        sendEvent("previewResult", putParam("genError", true))
        ToastUtils.showStringRes(this, R.string.me_lib_info_prizes_exchange_success, false)
        finish()
    }

    override fun setPreviewSize(sheetSize: Int, daySize: Int) {
        // Shows the loading view with the styled text built from the sheet and day counts.
        findViewById<LoadingView>(R.id.lvLoading).show(getTitleText(sheetSize, daySize))
    }

    override fun showShareContent(data: String, shareId: String) {
        sendEvent("previewResult", putParam("genError", false))
        // Storing the id is what lets the menu action open the share dialog.
        this.shareId = shareId
        // Passes data as the only argument to the page's jalneniaJssdk.setShareStoryData.
        WebViewHelper.INSTANCE.executeScript(webView, "jalneniaJssdk.setShareStoryData", listOf(data))

        // Hides the loading view after a 500 ms delay rather than at once.
        findViewById<LoadingView>(R.id.lvLoading)?.postDelayed({ findViewById<LoadingView>(R.id.lvLoading)?.hide() }, 500)
    }


}
