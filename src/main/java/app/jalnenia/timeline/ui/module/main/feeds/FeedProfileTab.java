/*
 * Enum with a single constant and no behaviour.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

public enum FeedProfileTab {

    Profile,

    ;
}
