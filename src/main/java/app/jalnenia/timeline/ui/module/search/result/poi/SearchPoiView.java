/*
 * A list-loader view for place search results that also takes the keyword the adapter uses to
 * shorten and highlight rows.
 */
package app.jalnenia.timeline.ui.module.search.result.poi;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;
import app.jalnenia.timeline.data.model.vo.SearchPoi;

public interface SearchPoiView extends ListLoader<ListLoadCallback<SearchPoi>, SearchPoi> {

    void setKeyword(String keyword);
}
