package app.jalnenia.timeline.ui.module.search.result.feeds;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;

public interface SearchFeedsView extends ListLoader {

    void clear();

    /**
     * Loads feeds for this keyword, limited to the given include type.
     */
    void loadFeeds(FeedIncludeType includeType, String keyword);

}
