/*
 * Singleton that exposes two data-clearing type values, 0 and 1, and the extra key "type" under
 * which they are passed.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.cleardata;

/**
 * Clear Data Type
 */
public final class ClearDataType {

    /**
     * Private, so callers can read these only through getTypeFirst and getTypeSecond.
     */
    private static final int DEFAULT_TYPE = 0;
    private static final int ALTERNATE_TYPE = 1;

    public static final ClearDataType INSTANCE;
    private static final String TYPE_KEY_NAME = "type";

    private ClearDataType() {
    }

    public final int getTypeFirst() {
        return DEFAULT_TYPE;
    }

    public final int getTypeSecond() {
        return ALTERNATE_TYPE;
    }

    public final String getExtraKey() {
        return TYPE_KEY_NAME;
    }

    static {
        INSTANCE = new ClearDataType();
    }
}
