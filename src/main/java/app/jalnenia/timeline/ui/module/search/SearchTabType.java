/*
 * The two kinds of search result, each with its own tab.
 */
package app.jalnenia.timeline.ui.module.search;

public enum SearchTabType {
    RECORD, POI
}
