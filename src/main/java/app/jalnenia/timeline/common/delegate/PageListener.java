/*
 * Page callbacks: start, finish, failure, and an update after either outcome.
 */
package app.jalnenia.timeline.common.delegate;

public interface PageListener {

    void onPageStarted(String url);

    void onPageUpdated(String url);

    void onPageFinished(String url);

    void onPageError(String url);
}
