/*
 * Receives a WebView's loading progress as reported by its chrome client.
 */
package app.jalnenia.timeline.common.delegate;

import android.webkit.WebView;

public interface ProgressListener {
    void onProgressChanged(WebView webView, int newProgress);
}
