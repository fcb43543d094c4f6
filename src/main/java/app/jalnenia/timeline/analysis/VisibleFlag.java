/*
 * Wraps one boolean that is set at construction and only read afterward.
 */
package app.jalnenia.timeline.analysis;

/**
 * Holder for visibility state.
 */
public final class VisibleFlag {
    private boolean visible;

    public VisibleFlag(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }
}
