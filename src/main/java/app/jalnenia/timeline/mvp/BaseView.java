/*
 * Contract that each MVP view implements: show and hide a loading indicator.
 */
package app.jalnenia.timeline.mvp;

public interface BaseView {
    
    void showLoading();

    void hideLoading();
}
