/*
 * Declares two callbacks that each receive a keyword string: one for selection, one for
 * confirmation.
 */
package app.jalnenia.timeline.ui.widget.search;

public interface ItemCallback {

    void onItemConfirmed(String keyword);

    void onItemSelected(String keyword);
}
