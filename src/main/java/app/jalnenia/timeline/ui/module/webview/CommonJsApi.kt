/*
 * Extends the basic bridge with a share action, which parses page JSON into share parameters and
 * opens a share dialog, and a call that opens system settings through AutoStartManager.
 */
package app.jalnenia.timeline.ui.module.webview

import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import app.jalnenia.timeline.util2.AutoStartManager
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.component.share.ShareDialogFragment
import app.jalnenia.timeline.component.share.web.WebShareProvider

class CommonJsApi(provider: WebViewProvider): BasicJsApi(provider) {
    private val provider2 = provider

    @JavascriptInterface
    fun share(data: String) {
        val param = JsonUtils.fromJson(data, ShareParams::class.java)
        // A null parse result or missing shareData makes the call do nothing; the provider must be
        // a FragmentActivity to reach its fragment manager.
        if (param?.shareData != null) {
            ShareDialogFragment.Builder((provider2 as FragmentActivity).supportFragmentManager)
                .setShareModel(WebShareProvider(param.shareData!!))
                .show()
        }
    }

    @JavascriptInterface
    fun toMobileSystemSetting() {
        AutoStartManager.openSettings(activity, 12312)
    }
}
