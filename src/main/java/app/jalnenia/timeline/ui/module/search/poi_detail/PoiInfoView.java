/*
 * Defines the callbacks that show a loaded place's name and address, or report a load failure.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail;

import app.mvp.MvpView2;

public interface PoiInfoView extends MvpView2 {
    void showPoiInfo(String str, String str2);

    void showLoadError();
}
