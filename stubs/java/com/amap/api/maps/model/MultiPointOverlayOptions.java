// Stand-in for the AMap 3D map SDK's MultiPointOverlayOptions (the served SDK loads a native renderer).
package com.amap.api.maps.model;

public final class MultiPointOverlayOptions {
    float anchorU = 0.5f, anchorV = 0.5f;
    BitmapDescriptor icon;

    public MultiPointOverlayOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MultiPointOverlayOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
}
