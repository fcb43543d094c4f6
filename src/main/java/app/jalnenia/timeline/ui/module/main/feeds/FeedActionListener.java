/*
 * Callback contract through which the feed screen reports user actions to its implementer:
 * refreshing, scrolling to top, previewing pictures, editing, opening or deleting a feed, adding
 * timeline notes and picking dates. It holds no state.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.bean.Timeline;
import app.jalnenia.timeline.data.model.vo.Feed;

public interface FeedActionListener {

    void onRefresh();

    void onScrollToTop();

    void onPicturePreview(Timeline timeline, Picture picture, String[] allIncludePicturesTimelineUUID);

    void onFeedEdit(Feed feed);

    void onFeedClick(Feed feed);

    void onTimelineNote(Timeline timeline, String amapId);

    void onFeedDelete(Feed feed);

    void onDateSelected(long date);
}
