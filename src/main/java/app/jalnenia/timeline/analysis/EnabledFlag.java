/*
 * Wraps one boolean that is set at construction and only read afterward.
 */
package app.jalnenia.timeline.analysis;

/**
 * Holder for enabled state.
 */
public final class EnabledFlag {
    private boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
