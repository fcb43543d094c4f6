/*
 * Three constants with no fields or behaviour.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

public enum FeedEntry {
    FirstFeed,

    AddNewNote,

    AnalysisTab,

    ;

}
