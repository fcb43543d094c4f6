package app.jalnenia.timeline.ui.module.search.result.poi;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;

public interface SearchPoiView extends ListLoader {

    /**
     * Sets the search keyword used when place results are bound.
     */
    void setKeyword(String keyword);
}
