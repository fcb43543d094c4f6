/*
 * Defines the callbacks a presenter uses to open a place by id and hand over its nearby places.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail;

import app.jalnenia.timeline.data.model.vo.SearchPoi;

import java.util.ArrayList;

public interface PoiDetailView {
    void openPoi(String str);

    void setAroundPoiList(ArrayList<SearchPoi> arrayList);
}
