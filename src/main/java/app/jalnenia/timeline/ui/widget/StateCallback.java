/*
 * Callback with three no-argument hooks: begin, finish and cancel.
 */
package app.jalnenia.timeline.ui.widget;

public interface StateCallback {

    void begin();
    void finish();
    void cancel();
}
