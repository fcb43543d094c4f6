package app.jalnenia.timeline.ui.module.main.dig.feeds;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.data.model.vo.DigFeed;

/**
 * List load callback for dig feeds that can also drop a deleted post from the list.
 */
public interface DigFeedView extends ListLoadCallback<DigFeed> {

    void deleteItem(int position);
}
