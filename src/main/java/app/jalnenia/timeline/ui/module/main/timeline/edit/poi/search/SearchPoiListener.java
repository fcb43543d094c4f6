/*
 * Load callback for the place search list, with an extra hook that asks for a search refresh.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit.poi.search;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.data.bean.Poi;

public interface SearchPoiListener extends ListLoadCallback<Poi> {

    void onSearchRefresh();

}
