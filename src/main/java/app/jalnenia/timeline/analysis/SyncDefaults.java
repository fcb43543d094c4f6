/*
 * Declares an empty final class with no fields or methods.
 */
package app.jalnenia.timeline.analysis;

public final class SyncDefaults {
}
