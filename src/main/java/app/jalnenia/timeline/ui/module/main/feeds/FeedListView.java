/*
 * List-load callback for feeds that can also show a whole list, or one day's feeds with flags for
 * scrolling to the first item and setting the date.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.data.model.vo.Feed;

import java.util.List;

public interface FeedListView extends ListLoadCallback<Feed> {

    void showFeeds(List<Feed> feeds);

    void showFeedsForDate(long date, List<Feed> feeds, boolean scrollToFirst, boolean needSetDate);
}
