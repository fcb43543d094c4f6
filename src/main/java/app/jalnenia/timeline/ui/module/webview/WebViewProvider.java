package app.jalnenia.timeline.ui.module.webview;

import android.webkit.WebView;

/**
 * Web承载器
 */
public interface WebViewProvider {

    /**
     * 获取WebView实例
     */
    WebView getWebView();

}
