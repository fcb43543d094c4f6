/*
 * A list loader of LabelResult items that can also save a chosen search keyword to history.
 */
package app.jalnenia.timeline.ui.module.search.recommend;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;
import app.jalnenia.timeline.data.bean.LabelResult;

public interface KeywordSelectListener extends ListLoader<ListLoadCallback<LabelResult>, LabelResult> {
    void saveKeywordToHistory(String keyword);
}
