/*
 * Keeps one LocationBean reference passed to the constructor. No getter exposes it.
 */
package app.jalnenia.timeline.analysis;

import app.jalnenia.timeline.data.bean.LocationBean;

/**
 * Holder for a location.
 */
public final class LocationHolder {
    private final LocationBean location;

    public LocationHolder(LocationBean location) {
        this.location = location;
    }
}
