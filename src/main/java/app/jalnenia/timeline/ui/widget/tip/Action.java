/*
 * Callback with no arguments and no result, run through perform().
 */
package app.jalnenia.timeline.ui.widget.tip;

/**
 * @Description 操作回调
 */
public interface Action {
    void perform();
}
