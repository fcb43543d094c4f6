/*
 * Called when a tip is dismissed, with its params and an int count.
 */
package app.jalnenia.timeline.ui.widget.tip.model;

/**
 * @Description TipView消失监听
 */
public interface OnTipDismissListener {
    void onDismiss(TipParams tipParams, int hasNextTip);
}
