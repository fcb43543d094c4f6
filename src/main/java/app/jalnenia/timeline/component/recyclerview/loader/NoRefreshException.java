/*
 * Unchecked exception whose fixed message marks a refresh as unneeded.
 */
package app.jalnenia.timeline.component.recyclerview.loader;

public final class NoRefreshException extends RuntimeException {
    public NoRefreshException() {
        super("No need refresh in list.");
    }
}
