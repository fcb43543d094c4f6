/*
 * An MVP view contract that shows one Label found by a search.
 */
package app.jalnenia.timeline.ui.module.search.result.label;

import app.jalnenia.timeline.data.bean.Label;

import app.mvp.MvpView2;

public interface SearchLabelView extends MvpView2 {

    void showLabel(Label label);

}
