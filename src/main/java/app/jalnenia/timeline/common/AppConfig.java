/*
 * Holds location, sync, cache and paging settings as static fields, which callers read through
 * instance getters on the single INSTANCE. Only batchSize and syncIntervalMs are public and
 * non-final, so an assignment to either is seen by every later getter call.
 */
package app.jalnenia.timeline.common;

public final class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();

    private static int minDistanceMeters = 100;

    private static int maxAccuracy = 200;

    public static int batchSize = 100;

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    public static int syncIntervalMs = 5 * 60 * 1000;

    /**
     * 4 * 60 * 60 * 1000 = 14400000 ms, which is four hours and well inside int range.
     */
    private static int cacheExpiryMs = 4 * 60 * 60 * 1000;

    private static int updateIntervalMs = 1000;

    private static double speedThreshold = 500.0d;

    private static String quietHours = "120000|050000|110000|200000|060000";

    public static final double distanceFilter = 200.0d;
    public static final int pageSize = 400;
    /**
     * 50 * 1000 = 50000 ms, which is fifty seconds.
     */
    private static int timeoutMs = 50 * 1000;

    private AppConfig() {
    }

    public final double getDistanceFilter() {
        return distanceFilter;
    }

    public final int getCacheExpiryMs() {
        return cacheExpiryMs;
    }

    public final int getSyncIntervalMs() {
        return syncIntervalMs;
    }

    public final int getMaxAccuracy() {
        return maxAccuracy;
    }

    public final int getMinDistanceMeters() {
        return minDistanceMeters;
    }

    public final double getSpeedThreshold() {
        return speedThreshold;
    }

    public final int getBatchSize() {
        return batchSize;
    }

    public final int getUpdateIntervalMs() {
        return updateIntervalMs;
    }

    public final int getPageSize() {
        return pageSize;
    }
}
