/*
 * An empty load-more with this error ends paging instead of failing.
 */
package app.jalnenia.timeline.component.recyclerview.loader;

public final class NoFetchUpException extends RuntimeException {
    public NoFetchUpException() {
        super("No need up fetch in list.");
    }
}
