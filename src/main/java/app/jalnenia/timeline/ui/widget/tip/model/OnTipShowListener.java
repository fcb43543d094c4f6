/*
 * Called when a tip is shown, with its params and an int count.
 */
package app.jalnenia.timeline.ui.widget.tip.model;

/**
 * @Description Tip 显示监听
 */
public interface OnTipShowListener {
    void onShow(TipParams tipParams, int hasNextTip);
}
