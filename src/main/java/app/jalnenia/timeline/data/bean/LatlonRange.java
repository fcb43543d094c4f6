/*
 * A mutable box holding the minimum and maximum latitude and longitude. All four bounds start at
 * 0.0 and are set one at a time.
 */
package app.jalnenia.timeline.data.bean;

public final class LatlonRange {
    /**
     * No setter checks that a minimum stays at or below its maximum, so callers must keep that
     * order themselves.
     */
    private double maxLat;
    private double maxLon;
    private double minLat;
    private double minLon;

    public final double getMaxLat() {
        return maxLat;
    }

    public final double getMaxLon() {
        return maxLon;
    }

    public final double getMinLat() {
        return minLat;
    }

    public final double getMinLon() {
        return minLon;
    }

    public final void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public final void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
    }

    public final void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public final void setMinLon(double minLon) {
        this.minLon = minLon;
    }
}
