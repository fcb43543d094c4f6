/*
 * Receives each new search query text.
 */
package app.jalnenia.timeline.ui.module.search;

public interface SearchQueryListener {
    void onQueryChanged(String param);
}
