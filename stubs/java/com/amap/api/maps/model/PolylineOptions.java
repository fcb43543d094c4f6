// Stand-in for the AMap 3D map SDK's PolylineOptions (the served SDK loads a native renderer).
package com.amap.api.maps.model;

public final class PolylineOptions {
    float width = 10f, zIndex;
    int color = 0xFF000000;

    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
}
