/*
 * Receives a page's title once the WebView reports it.
 */
package app.jalnenia.timeline.common.delegate;

public interface TitleListener {
    void onTitleReceived(String title);
}
