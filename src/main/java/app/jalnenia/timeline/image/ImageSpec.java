/*
 * Declares only DEFAULTS, the one instance of the memberless nested Defaults class.
 */
package app.jalnenia.timeline.image;

public interface ImageSpec {
    Defaults DEFAULTS = Defaults.INSTANCE;

    public final class Defaults {
        static final Defaults INSTANCE = new Defaults();

        private Defaults() {
        }
    }
}
