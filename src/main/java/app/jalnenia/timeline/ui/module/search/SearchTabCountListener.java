/*
 * Receives the result count reported for one search tab.
 */
package app.jalnenia.timeline.ui.module.search;

public interface SearchTabCountListener {
    void onTabCountChanged(SearchTabType tabType, int param);
}
