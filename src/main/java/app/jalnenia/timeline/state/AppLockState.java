/*
 * Singleton that reports the lock status held in a static flag through isLocked.
 */
package app.jalnenia.timeline.state;

public final class AppLockState {

    public static final AppLockState INSTANCE = new AppLockState();

    private static boolean locked;
    private static int retryLimit = 100;

    private AppLockState() {
    }

    public final boolean isLocked() {
        return locked;
    }
}
