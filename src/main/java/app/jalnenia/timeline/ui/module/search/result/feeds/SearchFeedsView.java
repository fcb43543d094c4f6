/*
 * A list-loader view for feed search results that can also clear its list and load feeds for an
 * include type and keyword.
 */
package app.jalnenia.timeline.ui.module.search.result.feeds;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;
import app.jalnenia.timeline.data.model.vo.Feed;

public interface SearchFeedsView extends ListLoader<ListLoadCallback<Feed>, Feed> {

    void clear();

    void loadFeeds(FeedIncludeType includeType, String keyword);

}
