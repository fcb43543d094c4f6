/*
 * Page-callable bridge methods that close the hosting activity or rebuild the WebView user agent;
 * the provider must also be an Activity, since it is cast at construction.
 */
package app.jalnenia.timeline.ui.module.webview

import android.app.Activity
import android.webkit.JavascriptInterface
import app.jalnenia.timeline.user.UserAgentBuilder
import app.jalnenia.timeline.common.delegate.JsBridge

open class BasicJsApi(private val provider: WebViewProvider): JsBridge() {
    val activity = provider as Activity

    @JavascriptInterface
    fun closeWeb(){
        activity.finish()
    }

    @JavascriptInterface
    fun refreshUserTokenInUserAgent() {
        // Bridge calls arrive off the UI thread, so the WebView change is posted back to it.
        activity.runOnUiThread {
            provider.webView.settings.userAgentString = UserAgentBuilder.buildUserAgent(activity)
        }
    }
}
