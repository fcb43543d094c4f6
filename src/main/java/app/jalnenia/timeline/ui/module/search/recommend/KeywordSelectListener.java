package app.jalnenia.timeline.ui.module.search.recommend;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;

/**
 * Implementers also take on the ListLoader callbacks.
 */
public interface KeywordSelectListener extends ListLoader {
    void onKeywordSelected(String keyword);
}
