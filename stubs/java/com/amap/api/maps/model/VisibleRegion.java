// Stand-in for the AMap 3D map SDK's VisibleRegion (the served SDK loads a native renderer): the shown area.
package com.amap.api.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
