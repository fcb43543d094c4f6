package app.jalnenia.timeline.ui.module.main.dig.feeds;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.data.model.vo.DigFeed;

/**
 * List load callback for dig feeds that can also jump the list to a given position.
 */
public interface DigFeedView extends ListLoadCallback<DigFeed> {

    void scrollToPosition(int position);
}
