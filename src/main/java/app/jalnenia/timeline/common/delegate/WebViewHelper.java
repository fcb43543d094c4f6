/*
 * Singleton that prepares, drives and tears down WebViews. setup applies the settings and wipes
 * cache, form data, history and all cookies. It then installs a CustomWebViewClient and a
 * JalneniaWebChromeClient built from the given listeners, so each setup starts without stored
 * session data. addBridge and release share the interface name "jalnenia", so release removes what
 * addBridge exposed before destroying the view. The static *Default methods use mask bits to null
 * out arguments before delegating.
 */
package app.jalnenia.timeline.common.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.jalnenia.timeline.user.UserAgentBuilder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WebViewHelper {

    public static final WebViewHelper INSTANCE = new WebViewHelper();

    private WebViewHelper() {
        /* do nothing */
    }

    /**
     * Bit 2 nulls the page listener, bit 4 the progress listener and bit 8 the title listener. Bit
     * 1 is not read, so the webView is always passed on. For example, mask 12 keeps only the page
     * listener.
     */
    public static void setupDefault(WebViewHelper  helper,
                                    WebView webView, PageListener listener, ProgressListener progressListener,
                                     TitleListener titleListener, int mask, Object unit) {
        TitleListener titleListener1 = (mask & 8) != 0 ? null : titleListener;
        helper.setup(webView, (mask & 2) != 0 ? null : listener, (mask & 4) != 0 ? null : progressListener, titleListener1);
    }

    public final void setup(WebView webView, PageListener listener,
                            ProgressListener progressListener, TitleListener titleListener) {
        Context context = webView.getContext();
        WebSettings webSettings = webView.getSettings();
        configureSettings(context, webSettings);
        clearCache(webView);
        // CookieManager is process-wide, so this clears cookies for every WebView in the app, not
        // just this one.
        clearCookies();
        setWebViewClient(webView, listener);
        setChromeClient(webView, progressListener, titleListener);
    }

    public final void addBridge(WebView webView, JsBridge bridge) {
        webView.addJavascriptInterface(bridge, "jalnenia");
    }

    /**
     * pauseTimers and resumeTimers act on every WebView in the process, so pausing one also stops
     * JavaScript timers in all the others until resume.
     */
    public final void pause(WebView webView) {
        webView.onPause();
        webView.pauseTimers();
    }

    public final void resume(WebView webView) {
        webView.onResume();
        webView.resumeTimers();
    }

    public static void executeScriptDefault(WebViewHelper helper,
                                            WebView webView, String javaScriptMethodName, List params, int mask, Object obj) {
        // Bit 4 swaps params for an empty list, which produces a call with no arguments.
        List p = (mask & 4) != 0 ? Collections.emptyList() : params;
        helper.executeScript(webView, javaScriptMethodName, p);
    }

    public final void executeScript(WebView webView, String javaScriptMethodName,
                                    List javaScriptParams) {
        // For example, method "show" with params ["hi", 3] gives javascript:show("hi",3), and an
        // empty list gives javascript:show().
        if (!javaScriptParams.isEmpty()) {
            List params = new ArrayList();
            for (Object param : javaScriptParams) {
                if (param instanceof String) {
                    // Quoted and escaped so the value cannot break out of the string literal
                    params.add(JSONObject.quote((String) param));
                } else {
                    // Non-string values are joined in their toString form without quotes, so each
                    // must already read as a valid JavaScript expression.
                    params.add(param);
                }
            }
            webView.loadUrl("javascript:" + javaScriptMethodName + "(" + TextUtils.join(",", params) + ")");
        } else {
            webView.loadUrl("javascript:" + javaScriptMethodName + "()");
        }
    }

    public final void clearCache(WebView webView) {
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearMatches();
    }

    public final void release(WebView webView) {
        // Detaches the "jalnenia" object exposed by addBridge before the view is destroyed.
        webView.removeJavascriptInterface("jalnenia");
        webView.destroyDrawingCache();
        webView.destroy();
    }

    private final void setChromeClient(WebView webView, ProgressListener progressListener,
                                       TitleListener titleListener) {
        webView.setWebChromeClient(new JalneniaWebChromeClient(progressListener, titleListener));
    }

    private final void setWebViewClient(WebView webView, PageListener listener) {
        webView.setWebViewClient(new CustomWebViewClient(listener));
    }

    /**
     * Blocks mixed HTTP content on HTTPS pages and always fetches from the network instead of the
     * cache. Allows pinch zoom while hiding the on-screen zoom buttons, and takes the user agent
     * from UserAgentBuilder.
     */
    private final void configureSettings(Context context, WebSettings webSettings) {
        WebView.setWebContentsDebuggingEnabled(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUserAgentString(UserAgentBuilder.INSTANCE.buildUserAgent(context));
    }

    private final void clearCookies() {
        // A null callback means no completion notice is delivered for the removal.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
