package app.jalnenia.timeline.ui.module.main.timeline.edit.poi.recommend;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.data.bean.Poi;

/**
 * Load callback for recommended POIs, plus a hook to refresh them.
 */
public interface RecommendPoiListener extends ListLoadCallback<Poi> {

    void onRecommendRefresh();

}
