/*
 * Classifies pad keys: ASCII '0' to '9' count as digits, and only 'x' counts as the special key.
 */
package app.jalnenia.timeline.ui.module.app_lock.core.pin;

public final class PinKeys {
    public static final PinKeys instance = new PinKeys();

    private PinKeys() {
    }

    public final boolean isDigit(char key) {
        return '0' <= key && '9' >= key;
    }

    public final boolean isSpecialKey(char key) {
        return 'x' == key;
    }
}
