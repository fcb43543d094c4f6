/*
 * A single no-argument callback, run when an action fires.
 */
package app.jalnenia.timeline.ui.widget;

public interface ActionCallback {
    void onAction();
}
